/*
 * Puts billing into paid mode so that each purchase tap completes, then taps the wallet's six
 * products in turn. After each tap it checks the SKU sent and adds that product's PRODUCT_COINS
 * amount to coins or shells. Finally it loads coins.data into a fresh PlayerData to show that the
 * totals were saved, not just held in memory.
 */
package com.mitevik.shooter;

import static org.junit.Assert.assertEquals;

import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.storage.Storage;
import com.store.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a completed purchase grants the product's pack of coins or shells and saves it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRewardTest {

    @After
    public void unpaid() {
        BillingHelper.setPaid(false);
    }

    @Test
    public void eachProductGrantsItsPackAndSavesIt() {
        Prefs.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start();
        host.frames(120).tap(400, 245).tap(732, 33).tap(427, 354); // play, shop, wallet
        assertEquals(6, host.layer());
        BillingHelper.setPaid(true);
        PlayerData wallet = host.game().getCoins();
        int coins = wallet.getCoinLevel();
        int shells = wallet.getShellLevel();
        String[] skus = {"coins_2000", "shells_100", "coins_8000", "shells_400", "coins_20000", "shells_2500"};
        for (int i = 0; i < 6; i++) {
            // The store answers after purchase returns, on the main looper, which tap idles.
            host.tap(i % 2 == 0 ? 222 : 509, 102 + 100 * (i / 2));
            assertEquals(skus[i], BillingHelper.lastSku());
            // Even indices are coin packs and odd ones shell packs, matching the order of skus.
            // PRODUCT_COINS is indexed by the same i for both kinds.
            if (i % 2 == 0) {
                coins += ShopScreen.PRODUCT_COINS[i];
            } else {
                shells += ShopScreen.PRODUCT_COINS[i];
            }
            assertEquals(coins, wallet.getCoinLevel());
            assertEquals(shells, wallet.getShellLevel());
        }
        PlayerData saved = new PlayerData();
        Storage.loadFile(saved, host.activity, "coins.data");
        assertEquals(coins, saved.getCoinLevel());
        assertEquals(shells, saved.getShellLevel());
    }
}
