/*
 * Stand-in for the device that hosts the game (see README, "Stand-ins"): what the GL thread and the
 * touch screen do. Under Robolectric it starts FShootingActivity, creates and sizes the surface
 * (800x480) with the GL10 stand-in, draws frames, sends taps and drags in pixels and keys, and idles
 * the main looper after each, as the device's threads would.
 */
package com.mitevik.shooter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.allalia.gkzwxb.q.Scene;
import com.mitevik.host.GlStandIn;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

public final class Host {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public final GlStandIn glStandIn = new GlStandIn();
    public ActivityController<FShootingActivity> controller;
    public FShootingActivity activity;

    /** Starts the activity and its surface, and draws until the loading screen hands over. */
    public Host start() {
        return launch().framesWhileLoading();
    }

    /** Starts the activity, gives it the window's focus and creates and sizes its surface. */
    public Host launch() {
        Scene.useFixedStep = true;
        // The device's media decoder: every music source plays for a second, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(FShootingActivity.class).setup();
        activity = controller.get();
        controller.windowFocusChanged(true);
        return createSurface();
    }

    /** The GL thread's calls on a new GL context: created, then sized. */
    public Host createSurface() {
        activity.onSurfaceCreated(glStandIn.gl, null);
        activity.onSurfaceChanged(glStandIn.gl, WIDTH, HEIGHT);
        return this;
    }

    public ShootingScene game() {
        return activity.game;
    }

    public BaseScene scene() {
        return game().getPanel().currentState();
    }

    public int layer() {
        return scene().layerId;
    }

    public int coins() {
        return game().getCoins().getCoinLevel();
    }

    public Host frames(int n) {
        for (int i = 0; i < n; i++) {
            activity.onDrawFrame(glStandIn.gl);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return this;
    }

    /** Frames until the loading screen (layer 3) has handed over, at most 3000. */
    public Host framesWhileLoading() {
        for (int i = 0; i < 3000 && layer() == 3; i++) {
            frames(1);
        }
        return this;
    }

    public Host tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    /** Presses at (x1, y1), moves in ten steps to (x2, y2) and releases there. */
    public Host drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return frames(1);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.onTouch(activity.glView, event);
        event.recycle();
    }

    /** Sends a key's press and release as the device does; true when the activity took the press. */
    public boolean key(int keyCode) {
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    public boolean back() {
        return key(KeyEvent.KEYCODE_BACK);
    }

    /** One line on what is shown: the scene's class and layer, the coins and the effects played. */
    public String status() {
        BaseScene s = scene();
        return "scene " + s.getClass().getSimpleName() + " layer " + s.layerId + " coins " + coins()
                + " effects " + effectsPlayed() + (activity.isFinishing() ? " (finished)" : "");
    }

    /** Effects the sound pool has played so far, once its worker has had 50 ms to drain the queue. */
    public int effectsPlayed() {
        ShadowSoundPool pool = shadowOf(((SoundPoolManager) SoundEngine.getInstance(activity, true)).soundPool);
        int played = 0;
        try {
            Thread.sleep(50);
            for (Field raw : com.cszrdq.cwaqyq.R.raw.class.getFields()) {
                played += pool.getResourcePlaybacks(raw.getInt(null)).size();
            }
        } catch (IllegalAccessException | InterruptedException e) {
            throw new AssertionError(e);
        }
        return played;
    }
}
