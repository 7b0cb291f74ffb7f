/*
 * Changes several kinds of saved state in one session: sound is turned off, gun 0's power is
 * upgraded in the shop, and a fish is caught for coins and level points. Back in play then opens
 * the pause dial. The activity is then destroyed and a new Host started, and each value is checked
 * against the one held before the restart, including the day's catch record.
 */
package com.mitevik.shooter;

import static com.allalia.gkzwxb.scene.BonusTest.get;
import static com.allalia.gkzwxb.scene.BonusTest.tapMenu;
import static com.allalia.gkzwxb.scene.BonusTest.tapNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.fish.DailyRecord;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.LevelProgress;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite2.Transformable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a session saves comes back when the activity is destroyed and started again. */
@RunWith(RobolectricTestRunner.class)
public class SavesTest {

    /**
     * Reads the power level of the gun at this index from the store's gun items.
     */
    static int power(Host host, int gun) {
        return host.game().getStore().getGunItems()[gun].powerLevel;
    }

    @Test
    public void coinsGunsLevelPreferencesAndTheDayComeBackAfterARestart() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start();
        tapMenu(host, "soundToggle");
        assertFalse(host.game().isSoundEnabled());
        tapMenu(host, "playButton");
        GameLayer play = (GameLayer) host.scene();
        // The shop, from the HUD: the first gun's power is upgraded, then back to play.
        tapNode(host, (Transformable) ((Object[]) get(get(play, "hud"), "buttons"))[2]);
        assertEquals(6, host.layer());
        ShopScreen shop = (ShopScreen) host.scene();
        Transformable background = (Transformable) get(shop, "background");
        Transformable view = (Transformable) get(get(get(shop, "listView"), "cannonPanel"), "upgradePanel");
        // The count button is tapped together with the panel and background it sits in.
        tapNode(host, (Transformable) get(view, "countButton"), view, background);
        assertEquals(2, power(host, 0));
        host.back();
        assertEquals(0, host.layer());
        int coins = host.coins();
        // A kind-3 fish caught through GameLayer's catch, as a net does, until it leaves.
        Actor fish = ((FishSpawner) get(play, "fishSpawner")).spawnFish(3);
        ((ObjectList) get(play, "pendingEntities")).add(fish);
        play.catchActor(fish);
        // The loop waits for at most 400 frames for the caught fish to be removed.
        for (int i = 0; i < 400 && !fish.isRemoved(); i++) {
            host.frames(1);
        }
        host.frames(1);
        // Coins are recorded again after the catch, because the restored count must equal this new
        // value.
        assertTrue(host.coins() > coins);
        coins = host.coins();
        LevelProgress level = host.game().getLevelProgress();
        long points = (Long) get(level, "points");
        // Points must be above zero, or the equality after the restart would hold even if nothing
        // had been saved.
        assertTrue(points > 0);
        // Back opens the pause dial, which saves.
        host.back();

        host.controller.pause().stop().destroy();
        Host again = new Host().start();
        assertEquals(coins, again.coins());
        assertEquals(points, get(again.game().getLevelProgress(), "points"));
        assertEquals(level.getLevel(), again.game().getLevelProgress().getLevel());
        assertEquals(2, power(again, 0));
        assertFalse(again.game().isSoundEnabled());
        // Kind 3 is counted in slot 2 of the day's record.
        assertEquals(1, ((DailyRecord) get(again.game(), "dailyTask")).counts[2]);
    }
}
