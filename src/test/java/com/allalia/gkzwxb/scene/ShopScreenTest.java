/*
 * Walks through the shop from play. A wallet file is saved before the host starts so that play
 * loads it, and the shop is opened from the HUD. The test unlocks and upgrades guns with coins,
 * then switches to the items tab and buys with shells. It checks that any purchase the wallet
 * cannot cover changes neither the wallet nor the stock. Taps are screen pixels. Nodes inside the
 * shop's background board are tapped through tapNode with that board as the parent.
 */
package com.allalia.gkzwxb.scene;

import static com.allalia.gkzwxb.scene.BonusTest.get;
import static com.allalia.gkzwxb.scene.BonusTest.tapNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.sprite2.Transformable;
import com.allalia.gkzwxb.storage.Storage;
import com.mitevik.shooter.Host;
import com.store.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the shop, opened from the HUD's shop button in play. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {

    /** Play, then the HUD's shop button; the saved wallet holds 3500 coins and 40 shells. */
    static Host openShop() {
        // With the 3000 coins and 30 shells added here reaching 3500 and 40, the wallet starts
        // from 500 coins and 10 shells.
        PlayerData saved = new PlayerData();
        saved.addCoinStock(3000);
        saved.addShellStock(30);
        // Written under the name the game loads its wallet from, and before the host starts.
        Storage.saveFile(saved, RuntimeEnvironment.getApplication(), "coins.data");
        Host host = DialScreenTest.play();
        // The HUD's shop button, which opens layer 6.
        host.tap(732, 33);
        assertEquals(6, host.layer());
        return host;
    }

    @Test
    public void unlocksUpgradesBuysWithCoinsAndShellsAndNotEnoughBuysNothing() {
        Host host = openShop();
        PlayerData wallet = host.game().getCoins();
        GunManager store = host.game().getStore();
        GunItem gun = store.getGunItems()[7];
        assertFalse(gun.owned);

        host.tap(212, 284).tap(483, 346); // gun 7: Unlock, 2400 coins
        assertTrue(gun.owned);
        // 3500 - 2400 = 1100.
        assertEquals(1100, wallet.getCoinsCurrent());

        // Eight times 300 is 2400, more than the 1100 left, so the power level stays at 1.
        host.tap(483, 241); // Upgrade power, 300 * 8 coins: not enough
        assertEquals(1, gun.getPowerLevel());
        assertEquals(1100, wallet.getCoinsCurrent());
        ShopScreen shop = (ShopScreen) host.scene();
        Transformable board = (Transformable) get(shop, "background");
        Transformable back = (Transformable) get(get(shop, "detailView"), "backButton");
        assertTrue(shop.isDetailMode());
        // The back button sits inside the board, so its centre is mapped through the board.
        tapNode(host, back, board); // back to the list
        assertFalse(shop.isDetailMode());

        gun = store.getGunItems()[0];
        host.tap(123, 120).tap(483, 241); // gun 0: Upgrade power, 300 coins
        assertEquals(2, gun.getPowerLevel());
        host.tap(483, 341); // Upgrade speed, 300 coins
        assertEquals(2, gun.getSpeedLevel());
        // Two upgrades at 300 each: 1100 - 300 - 300 = 500.
        assertEquals(500, wallet.getCoinsCurrent());

        Object list = get(shop, "listView");
        tapNode(host, (Transformable) get(list, "rightTab"), board); // items tab
        // Tab 1 is the items tab, and tab 0 the guns tab.
        assertEquals(1, get(list, "currentTab"));
        int limit = wallet.getLimit();
        host.tap(216, 314).tap(483, 346); // coin limit: Increase, 10 shells
        // 40 - 10 = 30.
        assertEquals(30, wallet.getShellsCurrent());
        assertTrue(wallet.getLimit() > limit);

        int bombs = store.getSlot(0).count;
        host.tap(216, 110).tap(483, 346); // bomb: Buy, 20 shells
        assertEquals(bombs + 1, store.getSlot(0).count);
        // 30 - 20 = 10.
        assertEquals(10, wallet.getShellsCurrent());

        // 10 shells are fewer than the 20 a bomb costs, and the detail view stays open.
        host.tap(483, 346); // 10 shells are not enough: nothing bought
        assertEquals(bombs + 1, store.getSlot(0).count);
        assertEquals(10, wallet.getShellsCurrent());
        assertTrue(shop.isDetailMode());

        host.tap(449, 222); // 400 shells: the stand-in answers unpaid
        // The request records its SKU, while neither the shells nor the coins change.
        assertEquals("shells_400", BillingHelper.lastSku());
        assertEquals(10, wallet.getShellsCurrent());
        assertEquals(500, wallet.getCoinsCurrent());

        tapNode(host, back, board); // back to the list
        assertFalse(shop.isDetailMode());
        tapNode(host, (Transformable) get(list, "leftTab"), board); // guns tab
        assertEquals(0, get(list, "currentTab"));
        // Closing from the list returns to play, layer 0.
        tapNode(host, (Transformable) get(shop, "closeButton"), board); // close
        assertEquals(0, host.layer());
    }
}
