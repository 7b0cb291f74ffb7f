package com.allalia.gkzwxb.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.GunItem;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gun selection in the shop: the hidden last gun takes no tap, and the shown panel follows ownership. */
@RunWith(RobolectricTestRunner.class)
public class CannonPanelTest {

    @Test
    public void hiddenLastGunKeepsTheSelectionAndOwnedGunShowsUpgrades() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start();
        host.frames(120).tap(400, 245).tap(732, 33);
        assertEquals(6, host.layer());
        GunItem[] guns = host.game().getStore().getGunItems();
        assertFalse(guns[8].visible);

        host.tap(360, 264).tap(543, 326); // gun 8 is hidden: gun 0 stays, so this is its speed button
        assertEquals(2, guns[0].getSpeedLevel());
        assertFalse(((ShopScreen) host.scene()).isDetailMode());

        host.tap(272, 264).tap(543, 326); // gun 7, not owned: Unlock, 2400 of 200 coins
        assertFalse(guns[7].owned);
        assertTrue(((ShopScreen) host.scene()).isDetailMode());
    }
}
