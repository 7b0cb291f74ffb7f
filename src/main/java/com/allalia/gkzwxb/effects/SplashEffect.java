/*
 * Splash effect. With a single registered weight, pickType only acts as the active-motion check,
 * after which applyEffect installs a linear spin of 20–25 in a random direction at speeds of
 * 0.1–0.15. spawnSparks brings an actor in from the left or right edge on a gentle curve whose
 * turn rate follows a random radius.
 */
package com.allalia.gkzwxb.effects;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public final class SplashEffect extends RandomEffect {
	public SplashEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	protected final void init() {
		this.addWeight(2, 0.3f);
		this.defaultType = 2;
		this.minScale = 0.1f;
		this.maxScale = 0.15f;
	}

	@Override
	public final void applyEffect(final Actor actor) {
		if (this.pickType(actor) != -1) {
			final float speed = RandomUtils.randomFloatInRange(this.minScale, this.maxScale);
			final boolean clockwise = RandomUtils.randomBoolean();
			final DampedSwing swing = this.manager.obtainLinear();
			final float spin = RandomUtils.randomFloatInRange(20.0f, 25.0f);
			swing.start(actor.rotationDegrees, !clockwise ? -spin : spin, speed);
			actor.setMotion(swing);
		}
	}

	@Override
	public final void spawnSparks(final ShootingScene scene, final FishSpawner spawner, final int index, final ObjectList spawned, final ObjectList secondary) {
		final float sceneWidth = scene.scaleX;
		final float sceneHeight = scene.scaleY;
		final float baseX = scene.baseX;
		final float baseY = scene.baseY;
		// The radius is 0.8 to 1.2 scene widths; e.g. depth 100 and radius 800 give 0.125 radians,
		// about 7.16 degrees, scaled by 0.3 to a turn rate of about 2.15.
		final float radius = RandomUtils.randomFloatInRange(0.8f, 1.2f) * sceneWidth;
		final Actor actor = spawner.spawnFish(index);
		// Turn rate in degrees so the actor follows a curve of the chosen radius.
		final float turnRate = 0.3f * (actor.getConfig().depth / radius * 180.0f / 3.1415927f);
		final float width = actor.getWidth();
		final float spanX = sceneWidth + width * 2.0f;
		final float fraction = RandomUtils.randomFloatInRange(0.0f, 0.5f);
		float angle;
		if (fraction > 0.3f) {
			angle = RandomUtils.randomFloatInRange(0.0f, 10.0f);
		} else {
			angle = RandomUtils.randomFloatInRange(5.0f, 15.0f);
		}
		// Unlike the base placement, heights stay within 0 to sceneHeight and are not shifted up
		// by a width.
		float y = fraction * sceneHeight;
		if (RandomUtils.randomBoolean()) {
			y = sceneHeight - y;
			angle = -angle;
		}
		float x;
		if (RandomUtils.randomBoolean()) {
			angle = 180.0f - angle;
			x = spanX - 0.0f;
		} else {
			x = 0.0f;
		}
		final float startX = x - width;
		final DampedSwing swing = this.manager.obtainLinear();
		// The ±10 direction is chosen apart from the side, so the curve can bend either way.
		swing.start(angle, RandomUtils.randomBoolean() ? 10 : -10, turnRate);
		actor.rotationDegrees = angle;
		actor.setPosition(startX + baseX, y + baseY);
		actor.setMotion(swing);
		spawned.add(actor);
	}
}
