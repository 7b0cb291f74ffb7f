package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the pause dial, opened by back in play. */
@RunWith(RobolectricTestRunner.class)
public class DialScreenTest {

    /** A returning player (help already shown) taps play on the main menu. */
    static Host play() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start();
        host.frames(120).tap(400, 245);
        assertEquals(0, host.layer());
        return host;
    }

    @Test
    public void backOpensDialWhichResumesTogglesSoundAndSavesToMenu() {
        Host host = play();
        host.back();
        assertEquals(2, host.layer());
        host.tap(449, 175); // upper handle: resume
        assertEquals(0, host.layer());

        host.back();
        boolean sound = host.game().isSoundEnabled();
        host.tap(583, 158); // knob
        assertEquals(!sound, host.game().isSoundEnabled());
        assertEquals(!sound, Prefs.getBoolean(host.activity, "sound", true));
        assertEquals(2, host.layer());

        File coins = new File(host.activity.getFilesDir(), "coins.data");
        assertTrue(coins.delete()); // written when the dial opened
        host.tap(457, 234); // lower handle: to the main menu
        assertEquals(1, host.layer());
        assertTrue(coins.exists());
        assertFalse(host.activity.isFinishing());
    }
}
