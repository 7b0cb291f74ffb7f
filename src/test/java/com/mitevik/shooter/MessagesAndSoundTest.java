/*
 * Drives FShootingActivity's handler with message codes and checks what each changes: the ad box's
 * placement, the offer toast and the GL view's render mode. A second test checks that, in play,
 * both the music and the sound effects stop while the window lacks the focus and resume when it
 * regains it.
 */
package com.mitevik.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitevik.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MessagesAndSoundTest {

    /**
     * Posts the message and idles the main looper, so the handler has run before the caller
     * asserts.
     */
    private static void send(Host host, int what, int arg1) {
        host.activity.handler.obtainMessage(what, arg1, 0).sendToTarget();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void handlerMessagesMoveTheAdBoxShowTheOfferAndStopContinuousRendering() {
        Host host = new Host().start();
        LinearLayout box = host.activity.findViewById(R.id.glview_wrap);
        // The rules array is read once. The later checks therefore see changes only as long as the
        // handler edits these same layout params in place.
        int[] rules = ((RelativeLayout.LayoutParams) box.getLayoutParams()).getRules();
        // Messages 18 and 16 place the box at opposite edges, so each must also clear the other's
        // rule, which the zero checks cover.
        send(host, 18, 0);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(Gravity.CENTER, box.getGravity());
        send(host, 16, 0);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(Gravity.RIGHT, box.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // arg1 carries the number of coins shown in the toast.
        send(host, 13, 5);
        assertEquals("Congratulations! You earned 5 coins from offerwall.", ShadowToast.getTextOfLatestToast());
        send(host, 17, 0);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, host.activity.glView.getRenderMode());
        send(host, 11, 0);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, host.activity.glView.getRenderMode());
    }

    static MediaPlayer music(Host host) throws Exception {
        // The music player is reached through the SoundPoolManager instance, and its private
        // mediaPlayer field is read by reflection.
        MusicPlayer music = ((SoundPoolManager) SoundEngine.getInstance(host.activity, true)).music;
        Field player = MusicPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(music);
    }

    /** Effects are played and the music plays in play only while the window has the focus. */
    @Test
    public void effectsAndMusicFollowTheWindowFocus() throws Exception {
        Prefs.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        // With the help flag set, the tap on play goes straight to play (layer 0) instead of the
        // tutorial; the 200 frames let the menu's buttons come in first.
        Host host = new Host().start().frames(200).tap(410, 243);
        assertEquals(0, host.layer());
        assertTrue(music(host).isPlaying());
        SoundPoolManager effects = (SoundPoolManager) SoundEngine.getInstance(host.activity, true);

        host.controller.windowFocusChanged(false);
        assertFalse(music(host).isPlaying());
        // An unchanged writeIndex shows that playEffect queued nothing while the window was
        // unfocused.
        int queued = effects.writeIndex;
        host.game().playEffect(1);
        assertEquals(queued, effects.writeIndex);

        host.controller.windowFocusChanged(true);
        assertTrue(music(host).isPlaying());
        ShadowSoundPool pool = shadowOf(effects.soundPool);
        // Clearing the pool's record means only the effect played after refocusing can satisfy the
        // check.
        pool.clearPlayed();
        host.game().playEffect(1);
        // The effect is played on a worker thread, so the test polls for up to 100 × 10 ms before
        // asserting.
        for (int i = 0; i < 100 && !pool.wasResourcePlayed(com.cszrdq.cwaqyq.R.raw.button); i++) {
            Thread.sleep(10);
        }
        assertTrue("the effect worker plays again", pool.wasResourcePlayed(com.cszrdq.cwaqyq.R.raw.button));
    }
}
