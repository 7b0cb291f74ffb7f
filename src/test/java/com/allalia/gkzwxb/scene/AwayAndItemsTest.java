package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;

import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.util.RandomUtils;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4's coins earned while away and job 5's item carried by a caught fish, as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class AwayAndItemsTest {

    private static Host start() {
        RandomUtils.generator = new Random(7);
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        return new Host().start();
    }

    @Test
    public void coinsEarnedWhileAwayArePendingAndATapInPlayPaysThem() {
        Host host = start();
        PlayerData coins = host.game().getCoins();
        assertEquals(200, coins.getLimit());
        // The player left three hours ago with 100 coins, below the limit.
        coins.spendPower(400);
        coins.setLastTime(coins.getLastTime() - 3 * 3600_000L);
        host.game().saveCoins();
        host.controller.pause().stop().destroy();

        host = start();
        coins = host.game().getCoins();
        // A quarter of the 12 hours that fill up to the limit.
        assertEquals(50, coins.getPendingCoins());
        host.frames(150).tap(410, 245).frames(20);
        assertEquals(0, host.layer());
        assertEquals(100, coins.getPowerLevel());
        host.tap(400, 300).frames(20);
        assertEquals(0, coins.getPendingCoins());
        assertEquals(150, coins.getPowerLevel());
    }
}
