package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.texture.ImageFile;
import com.mitevik.shooter.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** GameStateManager's entries, the images each layer loads, and the bonus queue. */
@RunWith(RobolectricTestRunner.class)
public class TransitionRulesTest {

    /** Images every layer keeps: index 14 and play's set. */
    private static final int[] SHARED = {0, 2, 4, 5, 6, 9, 10, 14, 18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 31, 33, 34, 38, 39, 41, 42, 43};

    @Test
    public void eachEntryReachesItsLayerAndLoadsItsImages() {
        Host host = new Host().start();
        GameStateManager gsm = host.game().getPanel();
        expect(host, 1, 3, 11, 12, 13);
        gsm.onMessage(1, 4);                 // play before help was shown: the tutorial
        expect(host, 12, 1);
        gsm.enterPlayFromMenu();
        expect(host, 0);
        gsm.onMessage(0, 0);                 // the pause dial
        expect(host, 2, 29);
        gsm.enterPlayFromMenu();
        gsm.enterSpin();
        expect(host, 9, 35, 37);
        gsm.enterLevelSelect();
        expect(host, 8, 7, 8, 35);
        gsm.enterRevive();
        expect(host, 6, 30, 35, 36);
        gsm.enterOver();
        expect(host, 11, 40);
        gsm.onMessage(1, 10);                // the diary
        expect(host, 10, 15, 16);
        gsm.enterMenu();
        expect(host, 1, 3, 11, 12, 13);
    }

    /**
     * The layer is shown, and the frame's first step loads the shared images and the layer's own and
     * unloads every other (a draw may bind more lazily after it).
     */
    private static void expect(Host host, int layer, int... own) {
        assertEquals(layer, host.layer());
        assertTrue(host.game().getPanel().updateTextures(host.glStandIn.gl, host.game().atlas));
        ImageFile[] images = host.game().atlas.getRegions();
        boolean[] wanted = new boolean[44];
        for (int i : SHARED) wanted[i] = true;
        for (int i : own) wanted[i] = true;
        for (int i = 0; i < 44; i++) {
            assertEquals("layer " + layer + " image " + i, wanted[i], images[i].loaded);
        }
        host.frames(1);
    }

    @Test
    public void bonusGamesGoOnPastEightQueued() throws Exception {
        Host host = new Host().start();
        GameStateManager gsm = host.game().getPanel();
        GameLayer play = gsm.getGameLayer();
        gsm.enterPlayFromMenu();
        FishSpawner spawner = (FishSpawner) field(play, "fishSpawner");
        ObjectList live = (ObjectList) field(play, "pendingEntities");
        // Nine kind-9 fish caught at once: eight shell games queue, the ninth is dropped.
        for (int i = 0; i < 9; i++) {
            Actor fish = spawner.spawnFish(9);
            live.add(fish);
            play.catchActor(fish);
        }
        for (int game = 0; game < 8; game++) {
            for (int f = 0; f < 200 && host.layer() != 9; f++) host.frames(1);
            assertEquals("shell game " + (game + 1), 9, host.layer());
            gsm.enterPlayFromMenu();
        }
        host.frames(200);
        assertEquals(0, host.layer());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
