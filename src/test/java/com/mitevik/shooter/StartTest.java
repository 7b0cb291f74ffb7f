/*
 * Covers start-up and recovery. The loading screen (layer 3) hands over to the menu, and a new GL
 * context sends the game back to loading. The scene that was shown then returns with its images
 * loaded. A device id is stored at the first start and kept across restarts, and the
 * install-referrer broadcast resolves to ReferrerReceiver.
 */
package com.mitevik.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.allalia.gkzwxb.scene.BonusTest;
import com.allalia.gkzwxb.scene.StateFlagTable;
import com.allalia.gkzwxb.texture.ImageFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fills a 44-entry array from StateFlagTable; a nonzero entry marks an image the layer needs.
     */
    static int[] flags(int layer) {
        int[] flags = new int[44];
        StateFlagTable.setFlagsFor(layer, flags);
        return flags;
    }

    /** Asserts that the atlas images StateFlagTable lists for the layer are loaded. */
    static void assertLoadedFor(Host host, int layer) {
        int[] flags = flags(layer);
        ImageFile[] images = host.game().atlas.getRegions();
        for (int i = 0; i < 44; i++) {
            // Only flagged images must be loaded; the others may be loaded or not.
            assertTrue("image " + i, flags[i] == 0 || images[i].loaded);
        }
    }

    @Test
    public void loadingScreenHandsOverToTheMenu() {
        // launch rather than start, so the loading layer is still shown when first checked.
        Host host = new Host().launch();
        assertEquals(3, host.layer());
        host.framesWhileLoading().frames(1);
        assertEquals(1, host.layer());
    }

    @Test
    public void aLostContextReloadsTheTexturesAndReturnsToTheSceneShown() throws InterruptedException {
        // After the menu's 200 frames, this tap opens the diary, layer 10, which is expected back
        // after reloading.
        Host host = new Host().start().frames(200).tap(242, 290);
        // A new context leaves every atlas image unloaded and the loading screen shown.
        host.createSurface();
        assertEquals(3, host.layer());
        for (ImageFile image : host.game().atlas.getRegions()) {
            assertFalse(image.loaded);
        }
        // Lost again while loading: the loader's earlier thread ends, so one thread loads.
        Thread earlier = (Thread) BonusTest.get(BonusTest.get(host.scene(), "loaderThread"), "thread");
        host.createSurface();
        earlier.join(2000);
        assertFalse(earlier.isAlive());
        host.framesWhileLoading().frames(1);
        assertEquals(10, host.layer());
        assertLoadedFor(host, 10);
    }

    @Test
    public void aDeviceIdIsStoredAtTheFirstStartAndKept() {
        Host first = new Host().start();
        String id = Prefs.getString(first.activity, "IMEI");
        assertTrue(id != null && id.length() > 0);
        first.controller.pause().stop().destroy();
        Host second = new Host().start();
        assertEquals(id, Prefs.getString(second.activity, "IMEI"));
    }

    @Test
    public void theReferrerReceiverTakesTheReferrerBroadcast() {
        Host host = new Host().start();
        // setPackage limits the query to the app's own receivers, where exactly one must match.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(host.activity.getPackageName());
        List<ResolveInfo> found = host.activity.getPackageManager().queryBroadcastReceivers(referrer, 0);
        assertEquals(1, found.size());
        assertEquals(ReferrerReceiver.class.getName(), found.get(0).activityInfo.name);
        // No assertion follows, so the call only has to complete without throwing.
        new ReferrerReceiver().onReceive(host.activity, referrer.putExtra("referrer", "utm_source=test"));
    }
}
