/*
 * Places one actor from the spawner just outside the left or right edge, aims it roughly
 * horizontally into the scene with a pooled DampedSwing, and adds it to spawned.
 */
package com.allalia.gkzwxb.effects;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public class RandomEffect extends SparkEmitter {
	public RandomEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	public void spawnSparks(final ShootingScene scene, final FishSpawner spawner, final int index, final ObjectList spawned, final ObjectList secondary) {
		final float sceneWidth = scene.scaleX;
		final float sceneHeight = scene.scaleY;
		final float baseX = scene.baseX;
		final float baseY = scene.baseY;
		final Actor actor = spawner.spawnFish(index);
		final float width = actor.getWidth();
		// The spans include two widths so that, after the start is shifted back by one width, a
		// right-side start sits one width past the scene: with sceneWidth 800 and width 50, spanX
		// is 900 and startX is 850.
		final float spanX = width * 2.0f + sceneWidth;
		final float spanY = sceneHeight + width * 2.0f;
		final float fraction = RandomUtils.randomFloatInRange(0.0f, 0.5f);
		float angle;
		if (fraction > 0.3f) {
			angle = RandomUtils.randomFloatSymmetric(0.0f, 20.0f);
		} else {
			angle = RandomUtils.randomFloatSymmetric(5.0f, 20.0f);
		}
		float y = fraction * spanY;
		// Half the time the height is measured from the far side and the angle negated, so both
		// halves of the edge are used.
		if (RandomUtils.randomBoolean()) {
			y = spanY - y;
			angle = -angle;
		}
		float x;
		if (RandomUtils.randomBoolean()) {
			// A right-side start turns the heading to 180 − angle so the actor still faces inward.
			angle = 180.0f - angle;
			x = spanX - 0.0f;
		} else {
			x = 0.0f;
		}
		final float startX = x - width;
		final float startY = y - width;
		final DampedSwing swing = this.manager.obtainLinear();
		swing.start(angle, 5.0f, 0.5f);
		actor.rotationDegrees = angle;
		actor.setPosition(startX + baseX, startY + baseY);
		actor.setMotion(swing);
		spawned.add(actor);
	}
}
