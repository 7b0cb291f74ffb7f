/*
 * Each resolve call prunes removed, dead or below-ground actors, numbers the rest through tag, and
 * gathers those that cannot turn right and have no link as candidates. It keeps or picks one
 * current candidate, spawning its effect when it is locked, then places a target-sized box at that
 * actor's position and heading. Every other candidate without a lifetime gets one and either a
 * random flick, when it lies inside the box, or a launch built from its local position. setTarget
 * must run before a resolve with two or more candidates, since target is read there.
 */
package com.allalia.gkzwxb.actor;

import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.geometry.Rectangle;
import com.allalia.gkzwxb.util.CollisionUtils;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.RandomUtils;

import java.util.Iterator;

import lib.core.base.util.pool.Resettable;

public final class CollisionResolver extends Resettable {

    /**
     * Shared by every instance; only the first candidateCount entries belong to the running call,
     * and it holds at most 16 candidates.
     */
    private static final Actor[] candidates = new Actor[16];

    private ObjectList actors = new ObjectList(new Actor[8]);
    /**
     * Tag of the current actor, that is its position among the survivors of the previous call.
     */
    private int currentIndex;
    private FishSpecies target;
    private Rectangle bounds = new Rectangle(100.0f, 100.0f);

    @Override
    public final void reset() {
        currentIndex = 0;
        this.actors.clear();
        super.reset();
    }

    public final void addActor(Actor actor) {
        this.actors.add(actor);
    }

    public final void setTarget(FishSpecies config) {
        this.target = config;
        // The box has the species size with its pivot at the centre.
        this.bounds.setBounds(config.width, config.height, 0.5f * config.width, 0.5f * config.height);
    }

    public final boolean resolve(EffectManager effects) {
        Actor currentActor = null;
        if (currentIndex != -1) {
            currentActor = (Actor) this.actors.get(currentIndex);
        }
        int availableCount = 0;
        int candidateCount = 0;
        int candidateIndex = -1;
        Iterator it = this.actors.iterator();
        while (it.hasNext()) {
            Actor actor = (Actor) it.next();
            if (actor.isRemoved() || !actor.isAlive() || actor.isBelowGround()) {
                it.remove();
                continue;
            }
            // Tag is the actor's position in the pruned list, which currentIndex later refers to.
            actor.tag = availableCount++;
            if (!actor.canTurnRight() && actor.linkedIndex == -1) {
                if (actor == currentActor) {
                    candidateIndex = candidateCount;
                }
                candidates[candidateCount] = actor;
                candidateCount++;
            }
        }
        // True when zero or one actor survives.
        if (availableCount <= 1)
            return true;
        if (candidateCount == 0)
            return false;
        // A single candidate does nothing unless locked; if it was already current it gets an 8 to
        // 12 cooldown, otherwise it becomes current with 20 to 25.
        if (candidateCount == 1) {
            if (candidates[0].isLocked())
                if (candidateIndex == 0) {
                    effects.spawnByType(candidates[0]);
                    candidates[0].setCooldown(RandomUtils.randomFloatInRange(8f, 12f));
                } else {
                    currentIndex = candidates[0].tag;
                    effects.spawnByType(candidates[0]);
                    candidates[0].setCooldown(RandomUtils.randomFloatInRange(20f, 25f));
                }
            return false;
        }
        // if we have a current and it has a cooldown we keep that current
        Actor current;
        // Otherwise a random candidate becomes current with a fresh 20 to 25 cooldown.
        if (candidateIndex != -1 && candidates[candidateIndex].hasCooldown()) {
            current = candidates[candidateIndex];
            currentIndex = current.tag;
        } else {
            candidateIndex = RandomUtils.randomInt(candidateCount);
            current = candidates[candidateIndex];
            currentIndex = current.tag;
            current.setCooldown(RandomUtils.randomFloatInRange(20f, 25f));
        }
        if (current.isLocked()) {
            effects.spawnByType(current);
        }
        // The box is rebuilt each call from the current actor's heading and position, so
        // worldToLocal gives coordinates relative to that actor.
        bounds.reset();
        bounds.rotate(current.getRotationRadians());
        bounds.translate(current.positionX, current.positionY);
        bounds.setEnabled(false);
        float r2w = target.width;
        float r2h = target.height;

        for (int i = 0; i < candidateCount; i++) {
            if (i == candidateIndex)
                continue;
            Actor candidate = candidates[i];
            if (candidate.hasLifetime())
                continue;
            float local[] = bounds.worldToLocal(candidate.positionX, candidate.positionY);
            float localRotation = GeomUtils.wrapAngle(candidate.rotationDegrees - current.rotationDegrees);
            // Inside the box: lifetime 6 to 10 and a flick; outside: lifetime 8 to 12 and a launch
            // given the box width, the local offset and the relative heading.
            if (CollisionUtils.isWithinBox(local[0], local[1], 0, 0, r2w, r2h)) {
                candidate.setLifetime(RandomUtils.randomFloatInRange(6f, 10f));
                effects.spawnRandomFlick(candidate);
            } else {
                candidate.setLifetime(RandomUtils.randomFloatInRange(8f, 12f));
                effects.launch(r2w, candidate, local[0], local[1], localRotation);
            }
        }
        return false;
    }

}
