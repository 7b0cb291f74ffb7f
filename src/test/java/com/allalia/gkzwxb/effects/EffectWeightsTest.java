package com.allalia.gkzwxb.effects;

import static org.junit.Assert.assertEquals;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.SingleActor;
import com.allalia.gkzwxb.util.RandomUtils;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fish's random turn is picked by the effect's weights. */
@RunWith(RobolectricTestRunner.class)
public class EffectWeightsTest {

    @Test
    public void picksFollowTheWeights() {
        RandomUtils.generator = new Random(5);
        // Weights 0.1, 0.5, 0.15 and 0.15 for turns 0 to 3.
        ShockEffect shock = new ShockEffect(new EffectManager());
        Actor fish = new SingleActor();
        int[] picks = new int[4];
        for (int i = 0; i < 900; i++) {
            picks[shock.pickType(fish)]++;
        }
        assertEquals(100, picks[0], 40);
        assertEquals(500, picks[1], 60);
        assertEquals(150, picks[2], 45);
        assertEquals(150, picks[3], 45);
    }
}
