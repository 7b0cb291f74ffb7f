package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.util.RandomUtils;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4 (play) and job 5 (items), from the main menu's play button as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private Host host;
    private PlayerData coins;

    /** A returning player (help shown) taps play on the main menu. */
    private void play() {
        RandomUtils.generator = new Random(7);
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        host = new Host().start().frames(150).tap(410, 245);
        assertEquals(0, host.layer());
        coins = host.game().getCoins();
    }

    /** The play scene's live fish (GameLayer keeps them to itself). */
    private ObjectList fish(String list) throws Exception {
        Field f = GameLayer.class.getDeclaredField(list);
        f.setAccessible(true);
        return (ObjectList) f.get(host.scene());
    }

    /** Taps at the first live fish inside the screen's middle; false when there is none. */
    private boolean shootAtFish() throws Exception {
        for (Iterator<?> i = fish("activeEntities").iterator(); i.hasNext();) {
            Actor a = (Actor) i.next();
            if (Math.abs(a.positionX) < 300 && a.positionY > -120 && a.positionY < 180) {
                host.tap(a.positionX + 400, 240 - a.positionY);
                return true;
            }
        }
        host.frames(10);
        return false;
    }

    @Test
    public void fishSwimANetSpendsItsCostAndCatchesPay() throws Exception {
        play();
        host.frames(60);
        Actor first = (Actor) fish("activeEntities").get(0);
        float x = first.positionX, y = first.positionY;
        host.frames(5);
        assertTrue(fish("pendingEntities").size() > 0);
        assertTrue(first.positionX != x || first.positionY != y);

        host.tap(400, 300);
        assertEquals(499, coins.getPowerCurrent());
        LevelProgress level = host.game().getUiState();
        int spent = 1;
        for (int shots = 0; shots < 40 && level.getLevelProgress() == 0f; shots++) {
            if (shootAtFish()) {
                spent++;
            }
            host.frames(30);
        }
        assertTrue(level.getLevelProgress() > 0f);
        assertTrue(coins.getPowerLevel() > 500 - spent);
    }

    @Test
    public void cannonButtonChangesTheGunAndSavesIt() {
        play();
        host.tap(270, 451).frames(40);
        assertEquals(6, Prefs.getInt(host.activity, "PREFFER_GUN", 0));
        host.tap(400, 300);
        assertEquals(493, coins.getPowerCurrent());
    }

    @Test
    public void lowCoinsShowTheTipAndCoinsRegenerate() throws Exception {
        play();
        host.tap(270, 451).frames(40);
        for (int taps = 0; taps < 120 && coins.getPowerCurrent() >= 50; taps++) {
            host.tap(400, 60).frames(2);
        }
        int left = coins.getPowerCurrent();
        host.tap(400, 60).frames(3);
        assertEquals(left, coins.getPowerCurrent());

        host.frames(100);
        int max = coins.getPowerLevel();
        // Regeneration follows the wall clock, as on the device.
        Thread.sleep(10_100);
        host.frames(1);
        assertEquals(max + 1, coins.getPowerLevel());
    }

    @Test
    public void itemsDraggedOntoFishActAndSpendOne() throws Exception {
        play();
        host.frames(60);
        GunManager store = host.game().getStore();
        int max = coins.getPowerLevel();
        host.drag(320, 40, 400, 300).frames(60);
        assertEquals(2, store.getSlot(0).count);
        assertTrue(coins.getPowerLevel() > max);
        for (int slot = 1; slot < 3; slot++) {
            host.drag(320 + 80 * slot, 40, 300 + 100 * slot, 300).frames(10);
            assertEquals(2, store.getSlot(slot).count);
            int held = 0;
            for (Iterator<?> i = fish("activeEntities").iterator(); i.hasNext();) {
                held += ((Actor) i.next()).mode == slot ? 1 : 0;
            }
            assertTrue(held > 0);
        }
    }
}
