package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main menu's buttons, in pixels of the 800x480 screen (MainScene.layout): play (410,243),
 * diary (242,290), shop (580,291), sound (760,37).
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static Host menu(boolean helpShown) {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", helpShown);
        return new Host().start().frames(200);
    }

    private static boolean sound() {
        return Prefs.getBoolean(RuntimeEnvironment.getApplication(), "sound", true);
    }

    @Test
    public void buttonsOpenTheirScenesAndTheToggleFlipsTheSound() {
        Host host = menu(false);
        host.tap(242, 290);
        assertEquals(10, host.layer());
        host.back();
        assertEquals(1, host.layer());
        host.frames(200);

        host.tap(760, 37);
        assertFalse(sound());
        assertFalse(host.game().isSoundEnabled());
        host.tap(760, 37);
        assertTrue(sound());

        host.tap(410, 243);
        assertEquals(12, host.layer());
    }

    @Test
    public void afterHelpPlayOpensPlayAndShopOpensTheShop() {
        assertEquals(0, menu(true).tap(410, 243).layer());
        assertEquals(6, menu(true).tap(580, 291).layer());
    }

    /** Without help shown, the shop button starts the tutorial too. */
    @Test
    public void beforeHelpTheShopButtonOpensTheTutorial() {
        assertEquals(12, menu(false).tap(580, 291).layer());
    }

    /**
     * The tutorial: a tap on its fish and a tap once the second text shows, the left cannon
     * button, then a bomb dragged from the first slot onto its fish; it ends in play.
     */
    @Test
    public void tutorialStepsRunInOrderAndEndInPlay() {
        Host host = menu(false).tap(410, 243).frames(60);
        host.tap(352, 145).frames(80).tap(352, 145).frames(60);
        assertEquals(12, host.layer());
        host.drag(320, 40, 352, 245).frames(60);
        assertEquals("the bomb step waits for the cannon step", 12, host.layer());
        host.tap(270, 436).frames(80);
        host.drag(320, 40, 352, 245).frames(60);
        assertEquals(0, host.layer());
        assertTrue(Prefs.getBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", false));
    }
}
