/*
 * Plays as a returning player, with RandomUtils.generator seeded to 7, and checks the play scene.
 * The tests cover moving fish, net shots that cost coins, catches that pay, the saved gun choice
 * and the low-coins tip. They also cover wall-clock regeneration, items dragged from HUD slots,
 * coins earned while away, and a removed fish coming back from its pool. A fish at play position
 * (x, y) is tapped at screen pixel (x + 400, 240 - y). GameLayer's private lists activeEntities
 * and pendingEntities are read through reflection.
 */
package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.util.RandomUtils;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.TipController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4 (play, coins earned while away) and job 5 (items), as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Set by play() or by the away test, and each test makes its own Host.
     */
    private Host host;
    private PlayerData coins;

    /** A returning player (help shown) taps play on the main menu. */
    private void play() {
        // Seeded before the host starts, so the fish spawned are the same on every run.
        RandomUtils.generator = new Random(7);
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        // 150 frames let the menu settle before the play button at (410, 245) is tapped.
        host = new Host().start().frames(150).tap(410, 245);
        assertEquals(0, host.layer());
        // The game's wallet, kept for the coin asserts.
        coins = host.game().getCoins();
    }

    /** The play scene's live fish (GameLayer keeps them to itself). */
    private ObjectList fish(String list) throws Exception {
        Field f = GameLayer.class.getDeclaredField(list);
        f.setAccessible(true);
        // Reads the field on the current scene, which must be a GameLayer at this point.
        return (ObjectList) f.get(host.scene());
    }

    /** Taps at the first live fish inside the screen's middle; false when there is none. */
    private boolean shootAtFish() throws Exception {
        for (Iterator<?> i = fish("activeEntities").iterator(); i.hasNext();) {
            Actor a = (Actor) i.next();
            // Only fish with |x| < 300 and y between -120 and 180 are aimed at. For example, a
            // fish at (100, 50) is tapped at (500, 190).
            if (Math.abs(a.positionX) < 300 && a.positionY > -120 && a.positionY < 180) {
                host.tap(a.positionX + 400, 240 - a.positionY);
                return true;
            }
        }
        // With no target, 10 frames pass so that more fish can swim in.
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
        // The spawner has queued fish, and the first fish has moved since five frames earlier.
        assertTrue(fish("pendingEntities").size() > 0);
        assertTrue(first.positionX != x || first.positionY != y);

        host.tap(400, 300);
        // A tap in open water fires the starting gun at a cost of one coin, so 500 becomes 499.
        assertEquals(499, coins.getCoinsCurrent());
        LevelProgress level = host.game().getLevelProgress();
        // Counting starts at 1 for the open-water shot above.
        int spent = 1;
        for (int shots = 0; shots < 40 && level.getLevelProgress() == 0f; shots++) {
            if (shootAtFish()) {
                spent++;
            }
            host.frames(30);
        }
        assertTrue(level.getLevelProgress() > 0f);
        // A catch has paid, so the level must be above 500 minus every coin spent.
        assertTrue(coins.getCoinLevel() > 500 - spent);
    }

    @Test
    public void cannonButtonChangesTheGunAndSavesIt() {
        play();
        // (270, 451) is the cannon button. 40 frames let the gun change finish before it is
        // checked.
        host.tap(270, 451).frames(40);
        assertEquals(6, Prefs.getInt(host.activity, "PREFFER_GUN", 0));
        host.tap(400, 300);
        // A shot from gun 6 costs 7 coins: 500 - 7 = 493.
        assertEquals(493, coins.getCoinsCurrent());
    }

    @Test
    public void lowCoinsShowTheTipAndCoinsRegenerate() throws Exception {
        play();
        host.tap(270, 451).frames(40);
        // Keeps shooting until fewer than 50 coins remain, or until 120 taps have been made.
        for (int taps = 0; taps < 120 && coins.getCoinsCurrent() >= 50; taps++) {
            host.tap(400, 60).frames(2);
        }
        TipController tips = (TipController) host.game().getTipPanel();
        assertTrue((Boolean) BonusTest.get(tips, "tipActive"));
        assertFalse((Boolean) BonusTest.get(tips, "lessCoinsTipPending"));
        int left = coins.getCoinsCurrent();
        // While the tip shows, a tap spends nothing.
        host.tap(400, 60).frames(3);
        assertEquals(left, coins.getCoinsCurrent());

        host.frames(100);
        int max = coins.getCoinLevel();
        // Regeneration follows the wall clock, as on the device.
        Thread.sleep(10_100);
        host.frames(1);
        assertEquals(max + 1, coins.getCoinLevel());
    }

    @Test
    public void itemsDraggedOntoFishActAndSpendOne() throws Exception {
        play();
        host.frames(60);
        GunManager store = host.game().getStore();
        int max = coins.getCoinLevel();
        // Slot 0 sits at (320, 40). Dropping it on open water at (400, 300) uses one and still
        // brings in coins.
        host.drag(320, 40, 400, 300).frames(60);
        assertEquals(2, store.getSlot(0).count);
        assertTrue(coins.getCoinLevel() > max);
        for (int slot = 1; slot < 3; slot++) {
            // Slot 1 sits at (400, 40) and is dropped at (400, 300). Slot 2 sits at (480, 40) and
            // is dropped at (500, 300).
            host.drag(320 + 80 * slot, 40, 300 + 100 * slot, 300).frames(10);
            assertEquals(2, store.getSlot(slot).count);
            int held = 0;
            for (Iterator<?> i = fish("activeEntities").iterator(); i.hasNext();) {
                // A fish held by an item has its mode equal to that item's slot.
                held += ((Actor) i.next()).mode == slot ? 1 : 0;
            }
            assertTrue(held > 0);
        }
    }

    @Test
    public void aCaughtFishCarryingAnItemAddsOneToItsSlot() throws Exception {
        play();
        host.frames(60);
        GunManager store = host.game().getStore();
        int held = store.getSlot(1).count;
        Actor a = (Actor) fish("activeEntities").get(0);
        // Formation stages give the odd fish an item to carry in this field; a net or item catches
        // through the same call.
        a.pendingMode = 1;
        ((GameLayer) host.scene()).catchActor(a);
        host.frames(60);
        assertEquals(held + 1, store.getSlot(1).count);
    }

    @Test
    public void coinsEarnedWhileAwayArePendingAndATapInPlayPaysThem() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        host = new Host().start();
        coins = host.game().getCoins();
        // A fresh wallet has a limit of 200.
        assertEquals(200, coins.getLimit());
        // The player left three hours ago with 100 coins, below the limit.
        coins.spendCoins(400);
        // Moving the saved time back three hours makes the next start see three hours away.
        coins.setLastTime(coins.getLastTime() - 3 * 3600_000L);
        host.game().saveCoins();
        // Shutting this host down means the next start loads the wallet saved just before.
        host.controller.pause().stop().destroy();

        play();
        // A quarter of the 12 hours that fill up to the limit; the countdown holds them until a tap.
        assertEquals(50, coins.getPendingCoins());
        host.frames(20);
        // Pending coins are not yet in the level, so it still reads 100.
        assertEquals(100, coins.getCoinLevel());
        host.tap(400, 300).frames(20);
        assertEquals(0, coins.getPendingCoins());
        // The tap credits all 50: pending drops to 0 and the level reads 100 + 50.
        assertEquals(150, coins.getCoinLevel());
    }

    private boolean swimming(Actor a) throws Exception {
        // Compares by identity, so the pooled object itself must come back.
        for (Iterator<?> i = fish("pendingEntities").iterator(); i.hasNext();) {
            if (i.next() == a) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFishThatLeavesIsRemovedAndItsPoolHandsItOutAgain() throws Exception {
        play();
        host.frames(60);
        List<Actor> seen = new ArrayList<>();
        // A snapshot of the fish swimming now, since both lists change as frames run.
        for (Iterator<?> i = fish("pendingEntities").iterator(); i.hasNext();) {
            seen.add((Actor) i.next());
        }
        Actor gone = null;
        for (int f = 0; f < 400 && gone == null; f++) {
            host.frames(10);
            for (Actor a : seen) {
                // Keeps the last removed fish found, and the outer loop stops once there is one.
                gone = a.isRemoved() ? a : gone;
            }
        }
        // Nothing was shot, so it swam off the screen; going back to its pool ran its reset.
        assertFalse(swimming(gone));
        assertNull(gone.getMotion());
        // Waits up to 4000 frames for the spawner to hand out the same object again.
        for (int f = 0; f < 400 && !swimming(gone); f++) {
            host.frames(10);
        }
        assertTrue(swimming(gone));
        assertFalse(gone.isRemoved());
        // Handed out again, it carries no item (-1) and is alive and swimming.
        assertEquals(-1, gone.mode);
        assertTrue(gone.isAlive());
    }
}
