package com.mitevik.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: back in every layer as GameStateManager.onBack says; MENU and SEARCH swallowed. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backInMenuDiaryAndTutorialThenFinishesOnTheLoadingScreen() {
        Host host = new Host().start();
        assertTrue(host.key(KeyEvent.KEYCODE_MENU));
        assertTrue(host.key(KeyEvent.KEYCODE_SEARCH));
        assertBack(host, 1, 1);
        host.frames(150);                        // the menu's buttons come in
        host.tap(242, 289);                      // diary
        assertBack(host, 10, 1);
        host.frames(150);
        host.tap(410, 244);                      // play, help not shown yet: the tutorial
        assertBack(host, 12, 12);
        host.createSurface();                    // a new GL context: the loading screen
        assertEquals(3, host.layer());
        host.back();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void backInPlayAndTheLayersOverIt() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start().frames(150);
        host.tap(410, 244);                      // play
        assertBack(host, 0, 2);                  // back in play opens the dial
        assertBack(host, 2, 2);
        host.tap(480, 150);                      // resume
        host.tap(732, 33);                       // shop
        assertBack(host, 6, 0);
        host.tap(604, 33);                       // tasks
        assertBack(host, 11, 0);
        host.game().getPanel().enterLevelSelect();   // what a caught kind-11 fish opens
        assertBack(host, 8, 8);
        host.game().getPanel().enterSpin();          // and a kind-9 fish
        assertBack(host, 9, 9);
    }

    /** Back in layer from leaves layer to shown and the activity running. */
    private static void assertBack(Host host, int from, int to) {
        assertEquals(from, host.layer());
        host.back();
        host.frames(1);
        assertEquals(to, host.layer());
        assertFalse(host.activity.isFinishing());
    }
}
