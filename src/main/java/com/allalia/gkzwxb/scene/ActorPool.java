package com.allalia.gkzwxb.scene;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.RollingPointer;

import java.util.Comparator;
import java.util.Iterator;

/**
 * list of active actors
 *
 */
public final class ActorPool extends ObjectList implements Comparator {
    /**
     * defines the size of the sample window
     */
    private static final int SAMPLE_SIZE = 100;

    /**
     * parent scene
     */
    private ShootingScene game;

    /**
     * stores the kill times and health values of the killed creatures
     */
    private int[] samples;

    /**
     * total health
     */
    private int sumHp;

    /**
     * total time
     */
    private int sumKillTime;

    /**
     * sample count
     */
    private int sampleCount;

    /**
     * creates a new empty list
     *
     */
    public ActorPool(ShootingScene gameScene) {
        super(new Actor[32]);
        this.game = gameScene;
        // Samples are stored as hp/killTime pairs, so the array holds twice SAMPLE_SIZE ints.
        samples = new int[SAMPLE_SIZE * 2];
    }

    /**
     * selects actors to fill the spawner's list
     * Removes actors randomly depending on their weight.
     *
     * @param level       the level
     * @param projectile the projectile
     * @return number of kept actors
     */
    public final int selectCandidates(int level, RollingPointer projectile) {
        // The projectile's angle is the random bound on the keep side of each roll.
        float threshold = projectile.getAngle();
       int count = 0;
        for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
            Actor actor = (Actor) iterator.next();
            if (actor == null) {
                continue;
            }

            // apply priority factor
            float actorThreshold = actor.getWeight();
            // Modes 1 and 2 cut the actor's weight to 15%.
            if (actor.mode == 2 || actor.mode == 1) {
                actorThreshold *= 0.15d;
            }

            // the last item has a smaller weight if nothing was kept before it
            if (count == 0 && !iterator.hasNext() && this.size() > 2) {
                actorThreshold *= 0.70d;
            }

            float multiplier = 1;
            // The bonus applies only when the gun type matches the slot and the level is under 2
            // above the upgrade level. A difference of 0 gives 1.5, 1 gives 1.25, and -2 gives
            // 2.0.
            if (game.getGunType() == projectile.slot && level - game.getUpgradeLevel() < 2) {
                multiplier = 1.5f - 0.25f * (level - game.getUpgradeLevel());
            }

            // Each kept actor scales the next roll by 0.82 again. The bar grows from 0.75 to 1.25
            // at level 25 and stays there.
            boolean keep = (multiplier * RandomUtils.randomFloat(threshold) * Math.pow(0.82f, count)
                      > (0.75 + 0.02 * Math.min(25, level)) * RandomUtils.randomFloat(actorThreshold));

            if (keep) {
                count++;
            } else {
                iterator.remove();
            }

        }

        setSize(count);
        return this.count;
    }

    /**
     * stores the killed actor in the list of recent samples
     * Keeps the totals of the 100 most recently added samples.
     *
     * @param hp      actor health
     * @param killTime the time needed to kill the actor
     */
    public final void addSample(int hp, int killTime) {
        if (sampleCount < SAMPLE_SIZE) {
            // the window is less than 100 items
            int index = sampleCount << 1;
            samples[index] = hp;
            samples[index + 1] = killTime;
            sumHp += hp;
            sumKillTime += killTime;
            sampleCount++;
        } else {
            // window is full: drop the oldest entry
            int last = SAMPLE_SIZE - 1;
            // With the window full, the oldest pair is swapped out of both sums, and the other 99
            // pairs shift down one slot.
            sumHp += hp - samples[0];
            sumKillTime += killTime - samples[1];
            System.arraycopy(samples, 2, samples, 0, last * 2);
            samples[last * 2] = hp;
            samples[last * 2 + 1] = killTime;
        }
    }

    @Override
    public final int compare(Object object1, Object object2) {
        int diff = ((Actor) object1).getConfig().score - ((Actor) object2).getConfig().score;
        // Negating the sign orders actors by config score, largest first.
        return -(diff < 0 ? -1 : diff > 0 ? 1 : 0);
    }
}
