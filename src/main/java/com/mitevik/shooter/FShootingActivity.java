/*
 * Game activity that ties the shooting scene to a GL surface, touch input, billing and the
 * activity lifecycle. onCreate forces the screen metrics to landscape, picks graphics settings by
 * screen height, loads a ShootingScene, wraps it in a GameStateManager and attaches a
 * GLSurfaceView that draws all the time, with this activity as both renderer and touch listener.
 * Each frame, onDrawFrame adds regenerated coins, refreshes textures, paces itself to about 25 ms,
 * then advances and draws the current state. onSurfaceChanged sets an orthographic projection in
 * design units that onTouch mirrors when it maps touches. applyProductReward stores a productIndex
 * that onPurchaseComplete later reads to grant coins or shells, and onStart credits coins earned
 * while the player was away.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.store.billing.BillingHelper;
import com.store.billing.BillingListener;
import com.stats.analytics.AnalyticsTracker;
import com.allalia.gkzwxb.geometry.VectorPool;
import com.allalia.gkzwxb.scene.GameStateManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.wheel.ScreenBounds;
import com.mitevik.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FShootingActivity extends AbstractFShootingActivity implements
        android.opengl.GLSurfaceView.Renderer,
        android.view.View.OnTouchListener,
        BillingListener {

    /**
     * Created in onCreate and paused or resumed with the activity; MSG_PAUSE switches it to
     * drawing only on request, and nothing in this class switches it back.
     */
    protected GLSurfaceView glView = null;
    /**
     * The glview_wrap layout that handleMessage moves; its layout params are cast to
     * RelativeLayout params, so its parent must be a RelativeLayout.
     */
    private LinearLayout adLayout;
    /**
     * Holds the current GL handle, which is set again in onSurfaceCreated and onSurfaceChanged
     * because each new surface can bring a new context.
     */
    public ScreenBounds screenBounds = null;
    protected ShootingScene game = null;
    private PowerManager.WakeLock wakeLock;
    /**
     * 4.32E07 ms is 12 hours: the time away that refills coins from nothing to the limit; onStart
     * credits coins in proportion to the part of this span that has passed.
     */
    private double maxAwayMillis = 4.32E07;
    /**
     * Owns the current scene state and receives the touch, back, focus and layout events forwarded
     * by this activity.
     */
    private GameStateManager sceneController;

    Handler uiHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base onCreate creates the handler, so it must run before the scene is built with
        // that handler.
        super.onCreate(savedInstanceState);

        VectorPool.init();

        BugReporter.install(this, "Fish Bug Report");

        setContentView(R.layout.game);

        adLayout = (LinearLayout) findViewById(R.id.glview_wrap);

        // CONFIGURE SCREEN METRICS

        DisplayMetrics dm = ScreenConfig.metrics;
        // The metrics object is static and shared, so it is reset before the window display fills
        // it in again.
        dm.setToDefaults();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The longer side is always stored as the width, so the metrics read as landscape in any
        // orientation; for example, a portrait 480 by 800 display becomes 800 wide and 480 high.
        int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);

        dm.widthPixels = screenWidth;
        dm.heightPixels = screenHeight;

        // Configure global screen metrics.
        ScreenConfig.configure(screenWidth, screenHeight);

        // Load graphics configuration.
        GameSettings config;
        // ScreenMetrics inherits the same static metrics just written, so heightPixels is the
        // shorter side; a short side of 480 or more uses GameSettings, and a smaller one uses
        // SmallResourceConfig.
        if (ScreenMetrics.metrics.heightPixels >= 480) {
            config = new GameSettings(getResources());

        } else {
            config = new SmallResourceConfig(getResources());

        }

        // Defaults are applied before the settings reach the scene, which is built with this
        // object.
        config.applyDefaults();

        // Initialize GL wrapper.
        screenBounds = new ScreenBounds();
        // The scene gets the handler created by the base class, so any message it sends lands in
        // handleMessage on the thread that ran onCreate.
        game = new ShootingScene(this, handler, config, screenBounds);
        game.loadAll();
        // The controller wraps the scene after loadAll has run, then restores the saved gun choice
        // and enters the menu state.
        sceneController = new GameStateManager(game);
        sceneController.loadPreferredGun();
        sceneController.enterMenu();

        // Create and attach OpenGL surface view.
        glView = new GLSurfaceView(this);
        // Specs are tried in the order they are added, and the first one that matches any config
        // wins: 5/6/5 colour with 1 stencil bit, then 4/4/4 with stencil, then 4/4/4 without.
        // addConfigSpec sets alpha, depth and the sample values to 0.
        EglConfigChooser cc = new EglConfigChooser();
        cc.addConfigSpec(5, 6, 5, 1);
        cc.addConfigSpec(4, 4, 4, 1);
        cc.addConfigSpec(4, 4, 4, 0);
        glView.setEGLConfigChooser(cc);
        glView.setRenderer(this);
        glView.setOnTouchListener(this);
        // Drawing runs all the time; onDrawFrame paces the frame rate itself with a sleep.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // The GL view is placed inside the ad_slot layout.
        LinearLayout adSlot = (LinearLayout) findViewById(R.id.ad_slot);
        adSlot.addView(glView);

        // When nothing has been saved yet, the level defaults to 1 and the gun state to 0.
        int gunLevel = Prefs.getInt(this, "UPGRADE_LEVEL", 1);
        int gunState = Prefs.getInt(this, "UPGRADE_GUN", 0);
        game.setUpgrade(gunLevel, gunState);

        AnalyticsTracker.init(this);
        AnalyticsTracker.setChannel("ANALYTICS_CHANNEL_ID");

        // This activity becomes the billing listener, so onPurchaseComplete receives completions;
        // onDestroy detaches the helper again.
        BillingHelper.attach(this);
        BillingHelper.setListener(this);
    }

    /**
     * Decrypts and returns an asset stream.
     */
    public static InputStream openAssetStream(AssetManager mgr, String fileName) {
        // The whole asset is decrypted into memory before any bytes are returned.
        ByteArrayInputStream stream = null;
        try {
            // If readDecryptedAsset returns null, the ByteArrayInputStream constructor throws a
            // NullPointerException, which is caught here; so a read or decryption failure always
            // reaches the caller as null.
            stream = new ByteArrayInputStream(readDecryptedAsset(mgr, fileName));
        } catch (Exception e) {
            stream = null;
        }

        return stream;
    }

    /**
     * Composes a device ID through its IMEI or through a random UUID.
     *
     * @param cxt the app context
     * @return The IMEI, or the primary key, a dash, and a random UUID.
     */
    private static String getIMEI(Context cxt) {
        // getDeviceId may throw or return null, for example without the needed permission; both
        // cases use the fallback below.
        String devID = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
            devID = telephonyManager.getDeviceId();
        } catch (Throwable th) {
            devID = null;
        }

        // Devices without telephony have no device ID.
        if (devID == null) {
            String primaryKey = "android_id";

            if (primaryKey.length() == 0) {
                primaryKey = "DefaultKey";
            }

            // The fallback is "android_id-" followed by a random UUID, so each call gives a new
            // value; onStart stores the first result in preferences and reuses it.
            devID = primaryKey + "-" + UUID.randomUUID().toString();
        }

        return devID;
    }

    /**
     * Maps each of six store product IDs to a purchase request and sets productIndex to 1 through
     * 6; onPurchaseComplete reads that index later. An unknown ID does nothing and leaves the
     * index unchanged, and a null ID throws at the first equals call.
     */
    public static void applyProductReward(String productId) {
        if (productId.equals("fishing_7")) {
            BillingHelper.purchase("coins_2000");
            BillingHelper.productIndex = 1;
        }
        if (productId.equals("fishing_8")) {
            BillingHelper.purchase("coins_8000");
            BillingHelper.productIndex = 2;
        }
        if (productId.equals("fishing_9")) {
            BillingHelper.purchase("coins_20000");
            BillingHelper.productIndex = 3;
        }
        if (productId.equals("fishing_10")) {
            BillingHelper.purchase("shells_100");
            BillingHelper.productIndex = 4;
        }
        if (productId.equals("fishing_11")) {
            BillingHelper.purchase("shells_400");
            BillingHelper.productIndex = 5;
        }
        if (productId.equals("fishing_12")) {
            BillingHelper.purchase("shells_2500");
            BillingHelper.productIndex = 6;
        }
    }

    /**
     * The amount is saved right after it is added, so a grant is stored even if the game is not
     * saved again.
     */
    private void grantCoins(int amount) {
        game.getCoins().addCoinStock(amount);
        game.saveCoins();
    }

    private void grantShells(int amount) {
        game.getCoins().addShellStock(amount);
        game.saveCoins();
    }

    /**
     * Streams the asset through DES in ECB mode with PKCS5 padding; the key is the default-charset
     * bytes of the string literal. Any exception, whether from opening, cipher setup or reading,
     * makes the method return null.
     */
    private static byte[] readDecryptedAsset(AssetManager mgr, String fileName) {
        byte[] data = null;
        try {
            InputStream in = mgr.open(fileName);
            byte[] buf = "CHANGEME".getBytes();
            // 创建密匙
            SecretKeySpec key = new SecretKeySpec(buf, "DES");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // 解密
            cipher.init(Cipher.DECRYPT_MODE, key);

            CipherInputStream cipherInput = new CipherInputStream(in, cipher);
            // The key buffer is reused as a 1 KB read buffer once the key spec has been built.
            buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = cipherInput.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
            // Closing the cipher stream also closes the asset stream and finishes the cipher,
            // which strips the padding from the last block.
            cipherInput.close();
            output.flush();
            output.close();
            data = output.toByteArray();
        } catch (Exception e) {
            data = null;
        }

        return data;
    }

    // =========================================================================
    // Callbacks for BillingHelper
    // =========================================================================

    @Override
    public final void onPurchaseComplete() {
        // Grants by the index set in applyProductReward: 1 to 3 give 2000, 8000 or 20000 coins,
        // and 4 to 6 give 100, 400 or 2500 shells; any other value grants nothing.
        if (BillingHelper.productIndex == 1) {
            grantCoins(2000);
        }
        if (BillingHelper.productIndex == 2) {
            grantCoins(8000);
        }
        if (BillingHelper.productIndex == 3) {
            grantCoins(20000);
        }
        if (BillingHelper.productIndex == 4) {
            grantShells(100);
        }
        if (BillingHelper.productIndex == 5) {
            grantShells(400);
        }
        if (BillingHelper.productIndex == 6) {
            grantShells(2500);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the thread that created the base handler; returning false lets the Handler's own
        // handleMessage run too, and that method does nothing because Handler is not subclassed
        // here.
        switch (msg.what) {
            case MSG_SHOW_AD: {
                // Pins the wrap layout to the bottom and aligns it right; setting the top rule to
                // 0 removes it, so the top and bottom rules never apply together.
                RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
                adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                adLayout.setGravity(Gravity.RIGHT);
                adLayout.requestLayout();
            }
            break;
            case MSG_HIDE_AD: {
                // The reverse of MSG_SHOW_AD: pins the layout to the top, clears the bottom rule
                // and centres the contents.
                RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
                adLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                adLayout.setGravity(Gravity.CENTER);
                adLayout.requestLayout();
            }
            break;
            case MSG_OFFER: {

                // arg1 carries the coin count, and the plural s is added only above 1: for
                // example, 1 gives "1 coin" and 5 gives "5 coins".
                Toast.makeText(
                        getApplicationContext(),
                        "Congratulations! You earned "
                                + msg.arg1
                                + " coin"
                                + ((msg.arg1 > 1) ? "s" : "")
                                + " from offerwall.",
                        Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_PAUSE: {
                // From here on, frames are drawn only when a render is requested.
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
            break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; only results it does not handle are passed to the default
        // handling.
        if (!BillingHelper.handleResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingHelper.detach();

        // The static destroy hook runs only if the scene was created; the sound engine is released
        // in every case.
        if (game != null) ShootingScene.onDestroyHook();
        SoundEngine.releaseEngine();
    }

    // =========================================================================
    // GLSurfaceView.Renderer Implementation
    // =========================================================================

    @Override
    public void onDrawFrame(GL10 gl) {

        // The state is read once, so the same object is advanced and drawn for the whole frame,
        // and it may be null, in which case nothing is drawn.
        BaseScene current = this.sceneController.currentState();

        long nowTimeMillis = System.currentTimeMillis();

        boolean restoredTextures;
        long texturesRestoredTime;

        // Coins regenerate from wall-clock time on every frame, even when no state is current.
        game.regenerateCoins(nowTimeMillis);
        this.sceneController.refreshHud();

        // Pending texture deletions run on the GL thread before any upload in this frame.
        game.deletePendingTextures(gl);

        // When textures were restored, the time after the upload is recorded, and after the
        // frame's step it is passed to setLastTime, so the next step starts from after the upload.
        restoredTextures = sceneController.updateTextures(gl, game.atlas);
        if (restoredTextures) {
            texturesRestoredTime = System.currentTimeMillis();
            game.releaseTextures();
        } else {
            texturesRestoredTime = 0l;
        }

        if (current != null) {

            // Timing code.
            elapsedMillis = System.currentTimeMillis() - lastFrameMillis;
            // Aims at 25 ms per frame and sleeps at least 2 ms: for example, 10 ms of work since
            // the last frame gives a 15 ms sleep, and 30 ms gives 2. On the first frame
            // lastFrameMillis is 0, so the elapsed time is huge and the sleep is 2 ms.
            long sleepTime = Math.max(2, 25 - elapsedMillis);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lastFrameMillis = System.currentTimeMillis();

            // Reset ModelView matrix.
            gl.glClearDepthf(1.0f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();

            // A paused state is drawn without being advanced, so the picture holds still.
            if (current.isPaused()) {
                // When paused the scene is still drawn.
                current.draw(gl);
            } else {
                // The scene turns wall-clock time into a step, which both advance and tick use.
                long step = game.advance(nowTimeMillis);

                current.advance(step);
                current.tick(game);

                current.draw(gl);

                if (restoredTextures) {
                    game.setLastTime(texturesRestoredTime);
                }
            }
        }

    }

    /**
     * Runs on the GL thread for each new EGL context, so all GL state and scene resources are set
     * up again here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Setup the GL wrapper.
        screenBounds.gl = gl;

        gl.glClearDepthf(1.0f);

        // Turn off depth testing (Default: off)
        gl.glDisable(GL10.GL_DEPTH_TEST);

        // Blend with premultiplied alpha.
        gl.glEnable(GL10.GL_BLEND);
        // This blend adds the source colour unscaled, so textures are expected to have colour
        // already multiplied by alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Set DepthBuffer (Z) values.
        gl.glDepthFunc(GL10.GL_LEQUAL);

        // Set the shading model for the renderer.
        gl.glShadeModel(GL10.GL_SMOOTH);

        // Set clear color.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Really nice perspective calculations.
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        // Polygon smoothing.
        gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);

        // Enable textures
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Enable vertex and texture coordinate arrays
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Set up scene specific resources.
        sceneController.onSurfaceCreated(gl);
    }

    /**
     * Puts the surface size into landscape order as onCreate does, then updates the shared
     * metrics, the controller and the game scale before setting the projection.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        screenBounds.gl = gl;

        // Update the dimensions
        int widestSide = Math.max(width, height);
        int shortestSide = Math.min(width, height);
        ScreenConfig.metrics.widthPixels = widestSide;
        ScreenConfig.metrics.heightPixels = shortestSide;
        ScreenConfig.configure(widestSide, shortestSide);
        sceneController.onLayoutChanged();
        game.initScale();

        // Orthographic projection centred on the origin.
        ScreenBounds bounds = this.screenBounds;
        // The projection spans the design size centred on the origin with y pointing up, whatever
        // the pixel size; for a design size of 800 by 480, x runs from -400 to 400 and y from -240
        // to 240.
        float viewWidth = ScreenMetrics.designWidth;
        float viewHeight = ScreenMetrics.designHeight;
        bounds.gl = gl;
        // The viewport covers the whole surface in pixels, so the design area is stretched to fill
        // it.
        gl.glViewport(0, 0, widestSide, shortestSide);
        float halfWidth = viewWidth / 2.0f;
        float halfHeight = viewHeight / 2.0f;
        bounds.gl.glMatrixMode(GL10.GL_PROJECTION);
        bounds.gl.glLoadIdentity();
        bounds.gl.glOrthof(-halfWidth, halfWidth, -halfHeight, halfHeight, -10.0f, 10.0f);

    }

    // =========================================================================
    // View.OnTouchListener Implementation
    // =========================================================================

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Maps view pixels into the projection's design coordinates: scales by inverseScale, moves
        // x so the centre is 0 and flips y so that up is positive. With inverseScale 0.5 and a
        // design size of 800 by 480, a touch at (800, 100) gives x = 400 - 400 = 0 and y = 240 -
        // 50 = 190.
        float x = (event.getX() * ScreenConfig.inverseScale) - (ScreenMetrics.designWidth * 0.5f);
        float y = (event.getY() * ScreenConfig.inverseScale);
        y = (ScreenMetrics.designHeight * 0.5f) - y;

        sceneController.onTouch(x, y, event);

        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    // =========================================================================
    // Activity Overrides
    // =========================================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search and menu are swallowed; back is swallowed when the scene handles it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH
                || keyCode == KeyEvent.KEYCODE_MENU
                || (keyCode == KeyEvent.KEYCODE_BACK && sceneController.onBack())) {
            // Back is consumed only when onBack returns true; because of short-circuiting, onBack
            // is called only for the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GLSurfaceView must be told about pause and resume so its render thread stops and starts
        // with the activity.
        glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // A new dim wake lock is created and held on each start and released in onStop;
        // ON_AFTER_RELEASE keeps the screen on for a moment after release.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "FishDiary");

        wakeLock.acquire();

        ShootingScene.onStartHook();

        long nowTime = System.currentTimeMillis();
        PlayerData coins = game.getCoins();

        // On the first run only the time is stamped, so no coins are credited for time away; the
        // flag is then cleared.
        if (Prefs.getBoolean(this, "FIRST_INSTALLED", true)) {
            coins.setLastTime(nowTime);
            Prefs.putBoolean(this, "FIRST_INSTALLED", false);
        } else {
            // The most coins that build up while away.
            final int originalLimit = coins.getLimit();
            // Current coins plus coins pending.
            int currentLevel = coins.getCoinLevel() + coins.getPendingCoins();

            // If the coins are already at the limit, don't do anything.
            if (currentLevel < originalLimit) {
                // The coins needed to hit the limit
                int missing = originalLimit - currentLevel;
                // The last time the coins were updated.
                long prevTime = coins.getLastTime();

                // A last time of -1 means no time was stored, so nothing is credited; a delta of 0
                // or less, as when the clock goes back, also credits nothing.
                if (prevTime > -1) {
                    // How much time has passed
                    long timeDelta = nowTime - prevTime;
                    if (timeDelta > 0) {
                        if (timeDelta > maxAwayMillis) {
                            coins.addPendingCoins(missing);
                        } else {
                            // Earned coins are the part of 12 hours that has passed times the
                            // limit: with a limit of 100 and 3 hours away, 10,800,000 / 43,200,000
                            // = 0.25 gives 25 coins, capped at what is missing. Beyond 12 hours
                            // the whole missing amount is credited.
                            int earned = (int) Math.floor(timeDelta / maxAwayMillis * originalLimit);
                            if (earned > missing) {
                                coins.addPendingCoins(missing);
                            } else {
                                if (earned > 0) {
                                    coins.addPendingCoins(earned);
                                }
                            }
                        }
                    }
                }
            }

            // The time is updated even when coins are at the limit, so time spent full is not
            // counted later.
            coins.setLastTime(nowTime);
        }

        try {
            getApplicationContext();
            // The device ID is created once and kept in preferences; any exception is ignored, so
            // the next start tries again.
            String deviceId = Prefs.getString(this, "IMEI");
            if (deviceId == null || deviceId.length() == 0) {
                Prefs.putString(this, "IMEI", getIMEI(this));
            }
        } catch (Exception e) {}

        // API 14 and up dims the system bars; on API 19 and up the second call replaces those
        // flags with sticky immersive mode, which hides the navigation and status bars.
        if (Build.VERSION.SDK_INT >= 14) {
            glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            glView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the wake lock held since onStart.
        ShootingScene.onStopHook();

        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    // -------------------------------------------------------------------------

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes reach both the scene and the controller.
        game.setFocused(hasFocus);
        this.sceneController.onWindowFocusChanged(hasFocus);
    }

    // -------------------------------------------------------------------------

    private static final int MSG_PAUSE = 11;
    /**
     * Values of Message.what that choose the branch taken in handleMessage.
     */
    private static final int MSG_OFFER = 13;
    private static final int MSG_SHOW_AD = 16;
    private static final int MSG_HIDE_AD = 18;

}
