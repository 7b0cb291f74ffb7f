package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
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
        PlayerData saved = new PlayerData();
        saved.addPowerStock(3000);
        saved.addSpeedStock(30);
        Storage.saveFile(saved, RuntimeEnvironment.getApplication(), "coins.data");
        Host host = DialScreenTest.play();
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

        host.tap(272, 264).tap(543, 326); // gun 7: Unlock, 2400 coins
        assertTrue(gun.owned);
        assertEquals(1100, wallet.getPowerCurrent());

        host.tap(543, 221); // Upgrade power, 300 * 8 coins: not enough
        assertEquals(1, gun.getPowerLevel());
        assertEquals(1100, wallet.getPowerCurrent());
        assertTrue(((ShopScreen) host.scene()).isDetailMode());
        host.tap(700, 41); // back to the list

        gun = store.getGunItems()[0];
        host.tap(183, 100).tap(543, 221); // gun 0: Upgrade power, 300 coins
        assertEquals(2, gun.getPowerLevel());
        host.tap(543, 321); // Upgrade speed, 300 coins
        assertEquals(2, gun.getSpeedLevel());
        assertEquals(500, wallet.getPowerCurrent());

        host.tap(439, 30); // items tab
        int limit = wallet.getLimit();
        host.tap(276, 294).tap(543, 326); // coin limit: Increase, 10 shells
        assertEquals(30, wallet.getSpeedCurrent());
        assertTrue(wallet.getLimit() > limit);

        int bombs = store.getSlot(0).count;
        host.tap(276, 90).tap(543, 326); // bomb: Buy, 20 shells
        assertEquals(bombs + 1, store.getSlot(0).count);
        assertEquals(10, wallet.getSpeedCurrent());

        ShopScreen shop = (ShopScreen) host.scene();
        host.tap(543, 326); // 10 shells are not enough: nothing bought
        assertEquals(bombs + 1, store.getSlot(0).count);
        assertEquals(10, wallet.getSpeedCurrent());
        assertTrue(shop.isDetailMode());

        host.tap(509, 202); // 400 shells: the stand-in answers unpaid
        assertEquals("shells_400", BillingHelper.lastSku());
        assertEquals(10, wallet.getSpeedCurrent());
        assertEquals(500, wallet.getPowerCurrent());

        host.tap(700, 41); // back to the list
        assertFalse(shop.isDetailMode());
        host.tap(700, 41); // close
        assertEquals(0, host.layer());
    }
}
