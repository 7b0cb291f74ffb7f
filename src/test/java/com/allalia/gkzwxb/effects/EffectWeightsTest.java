/*
 * Checks three parts of fish motion, each under a seeded RandomUtils.generator.
 * ShockEffect.pickType must spread 900 draws by its weights. Each fish that SplashEffect spawns
 * must have a DampedSwing target 10 degrees to one side of its rotation, with both sides turning
 * up. ChainedAnimator must report the whole step when that step runs past the end of one path and
 * into the next.
 */
package com.allalia.gkzwxb.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.ChainedAnimator;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.actor.Path;
import com.allalia.gkzwxb.actor.SingleActor;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.scene.BonusTest;
import com.allalia.gkzwxb.util.RandomUtils;
import com.mitevik.shooter.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a fish moves: its random turn follows the effect's weights, splash turns mirror, paths chain. */
@RunWith(RobolectricTestRunner.class)
public class EffectWeightsTest {

    @Test
    public void picksFollowTheWeights() {
        // Seeding the shared generator makes the draws repeatable. The deltas below still leave
        // room for spread.
        RandomUtils.generator = new Random(5);
        // Weights 0.1, 0.5, 0.15 and 0.15 for turns 0 to 3.
        ShockEffect shock = new ShockEffect(new EffectManager());
        Actor fish = new SingleActor();
        int[] picks = new int[4];
        // The weights add up to 0.9, so each count expects its weight / 0.9 of 900 draws: 0.1
        // gives 100, 0.5 gives 500 and 0.15 gives 150.
        for (int i = 0; i < 900; i++) {
            picks[shock.pickType(fish)]++;
        }
        assertEquals(100, picks[0], 40);
        assertEquals(500, picks[1], 60);
        assertEquals(150, picks[2], 45);
        assertEquals(150, picks[3], 45);
    }

    @Test
    public void splashTurnsBendAsFarEitherWay() {
        Host host = new Host().start();
        // The spawner is a private field of the game layer, so it is reached through BonusTest's
        // reflection helper.
        FishSpawner spawner = (FishSpawner) BonusTest.get(host.game().getPanel().getGameLayer(), "fishSpawner");
        SplashEffect splash = new SplashEffect(new EffectManager());
        RandomUtils.generator = new Random(3);
        boolean[] seen = new boolean[2];
        for (int i = 0; i < 20; i++) {
            ObjectList spawned = new ObjectList(new Object[1]);
            splash.spawnSparks(host.game(), spawner, 10, spawned, new ObjectList(new Object[1]));
            Actor fish = (Actor) spawned.get(0);
            // Wraps the gap between target and rotation into [-180, 180). For example, angle 5 and
            // rotation 355 give 5 - 355 + 540 = 190, then 190 % 360 = 190, then 190 - 180 = 10.
            float turn = (((DampedSwing) fish.getMotion()).angle - fish.rotationDegrees + 540f) % 360f - 180f;
            assertEquals(10f, Math.abs(turn), 0.01f);
            // The sign goes into one of two flags. Over 20 spawns both flags must be set.
            seen[turn > 0 ? 1 : 0] = true;
        }
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void aStepPastAWholeLoopOfTheNextPathMovesTheFullDistance() {
        // Two segments of length 1 a path: at speed 1 the distance moved is the step itself.
        ChainedAnimator animator = new ChainedAnimator(() -> new Path(new ArrayList<>(Arrays.asList(null, null))));
        // A step of 5 runs through the first two-segment path and then through paths made by the
        // supplier. The result must still be the full 5 and not only the part that fit in the
        // first path.
        animator.init(new Path(new ArrayList<>(Arrays.asList(null, null))), 1f);
        assertEquals(5f, animator.advance(5f), 1e-5f);
        assertEquals(0.5f, animator.advance(0.5f), 1e-5f);
    }
}
