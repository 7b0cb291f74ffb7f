/*
 * Spark effect with two parts. applyEffect splits evenly between two slow WobbleSwings, a larger
 * one with time left 1500 and a smaller one with 2500, at speeds of 0.01–0.04. spawnSparks brings
 * an actor in from a side edge or the top edge and aims it diagonally into the scene.
 */
package com.allalia.gkzwxb.effects;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public final class SparkEffect extends RandomEffect {
	public SparkEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	protected final void init() {
		this.addWeight(1, 1.0f);
		this.addWeight(3, 1.0f);
		this.defaultType = 1;
		this.minScale = 0.01f;
		this.maxScale = 0.04f;
	}

	@Override
	public final void applyEffect(final Actor actor) {
		final int type = this.pickType(actor);
		if (type != -1) {
			final float speed = RandomUtils.randomFloatInRange(this.minScale, this.maxScale);
			final boolean clockwise = RandomUtils.randomBoolean();
			switch (type) {
			case 1: {
				final WobbleSwing wobble = this.manager.obtainExpanding();
				wobble.start(actor.rotationDegrees, 5.0f, 5.0f, 1.0f, speed, clockwise);
				wobble.setTimeLeft(1500L);
				actor.setMotion(wobble);
				break;
			}
			default: {
				final WobbleSwing wobble = this.manager.obtainExpanding();
				wobble.start(actor.rotationDegrees, 2.5f, 2.5f, 0.5f, speed, clockwise);
				wobble.setTimeLeft(2500L);
				actor.setMotion(wobble);
				break;
			}
			}
		}
	}

	@Override
	public final void spawnSparks(final ShootingScene scene, final FishSpawner spawner, final int index, final ObjectList spawned, final ObjectList secondary) {
		final float sceneWidth = scene.scaleX;
		final float sceneHeight = scene.scaleY;
		final float baseX = scene.baseX;
		final float baseY = scene.baseY;
		final Actor actor = spawner.spawnFish(index);
		final float width = actor.getWidth();
		final float spanX = sceneWidth + width * 2.0f;
		// sideSpan runs down to mid-height plus one width; the roll covers that plus half of
		// spanX, so the roll's value chooses the edge.
		final float sideSpan = width + sceneHeight * 0.5f;
		// A point either on the side edge (x = 0) or on the top edge (y = 0).
		float y = RandomUtils.randomUnit() * (0.5f * spanX + sideSpan);
		float angle;
		float x;
		// With sceneWidth 800, sceneHeight 480 and width 50, spanX is 900, sideSpan 290 and the
		// roll range 740; a roll of 400 passes 290, so the actor starts on the top edge at x 110,
		// y 0, shifted to (60, −50), aimed 55–75.
		if (y < sideSpan) {
			angle = RandomUtils.randomFloatSymmetric(45.0f, 10.0f);
			x = 0.0f;
		} else {
			angle = RandomUtils.randomFloatInRange(55.0f, 75.0f);
			x = y - sideSpan;
			y = 0.0f;
		}
		// Top-edge points cover only the left half of spanX; mirroring half the time fills the
		// right half, and 180 − angle keeps the heading inward.
		if (RandomUtils.randomBoolean()) {
			x = spanX - x;
			angle = 180.0f - angle;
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
