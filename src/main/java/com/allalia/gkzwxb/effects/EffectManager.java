/*
 * Dispatches motion effects to actors. It owns two pools of reusable motions, DampedSwing and
 * WobbleSwing, plus one instance of each effect, all built with a reference back to this manager
 * so they can call obtainLinear and obtainExpanding. spawnOnHit checks actor state before
 * spawnByType picks an effect by image index, emitFor picks a spawner effect by species tier, and
 * launch and spawnRandomFlick install swings directly.
 */
package com.allalia.gkzwxb.effects;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.RandomUtils;

import lib.engine.core.util.pool.ObjectPool;

/**
 * Routes each actor to an effect by its image index or spawn type; unmatched values go to
 * sparkEmitter.
 */
public final class EffectManager {
	private float scale;
	/**
	 * Backs obtainExpanding with WobbleSwing instances.
	 */
	private ObjectPool expandingPool;
	/**
	 * Backs obtainLinear with DampedSwing instances.
	 */
	private ObjectPool linearPool;
	private DustEffect dustEffect;
	private ExplosionEffect explosionEffect;
	private SmokeEffect smokeEffect;
	private ShockEffect shockEffect;
	private SparkEffect sparkEffect;
	private SplashEffect splashEffect;
	private SparkEmitter sparkEmitter;
	private SpinEmitter spinEmitter;

	public EffectManager() {
		scale = 0.7f;
		linearPool = new LinearPool(this);
		expandingPool = new ExpandingPool(this);
		sparkEmitter = new SparkEmitter(this);
		shockEffect = new ShockEffect(this);
		dustEffect = new DustEffect(this);
		splashEffect = new SplashEffect(this);
		spinEmitter = new SpinEmitter(this);
		smokeEffect = new SmokeEffect(this);
		explosionEffect = new ExplosionEffect(this);
		sparkEffect = new SparkEffect(this);
	}

	public final DampedSwing obtainLinear() {
		return (DampedSwing) this.linearPool.obtain();
	}

	public final void bounceAndSteer(final float targetX, final float targetY, final Actor actor) {
		// Image indices 1 to 4 only bounce; 5, 8 and 9 steer through their own effect, and any
		// other index steers through sparkEmitter.
		actor.startBounce();
		switch (actor.getImageIndex()) {
		case 1:
		case 2:
		case 3:
		case 4: {
			break;
		}
		case 5: {
			this.smokeEffect.steerTowards(actor, targetX, targetY);
			break;
		}
		case 8: {
			this.explosionEffect.steerTowards(actor, targetX, targetY);
			break;
		}
		case 9: {
			this.sparkEffect.steerTowards(actor, targetX, targetY);
			break;
		}
		default: {
			this.sparkEmitter.steerTowards(actor, targetX, targetY);
			break;
		}
		}
	}

	public final void launch(final float scale, final Actor actor, final float offsetX, final float offsetY, final float heading) {
		// The offset length is measured against 2.8 × scale; inside that radius a pull point
		// (pullX, 0) moves out along x, e.g. scale 1 and offset (1.4, 0) give ratio 0.5 and pullX
		// 1.5, while offsets at or beyond the radius keep pullX at 0.
		final float ratio = FloatMath.sqrt((float) (Math.pow(offsetX, 2.0) + Math.pow(offsetY, 2.0))) / (2.8f * scale);
		float pullX = 0.0f;
		if (ratio < 1.0f) {
			pullX = 3.0f * ((1.0f - ratio) * scale);
		}
		final float distance = GeomUtils.distance(offsetX, offsetY, pullX, 0.0f);
		float radians;
		// Below 0.01 the direction has no usable length, so the angle falls back to 0.
		if (distance < 0.01) {
			radians = 0.0f;
		} else {
			// asin gives the angle of the vector from the offset to the pull point only within
			// ±90°; when that vector points to negative x it is mirrored into the other half, e.g.
			// offset (2.8, 0) at scale 1 gives pullX 0, radians 0, then −π.
			radians = (float) Math.asin((0.0f - offsetY) / distance);
			if (pullX - offsetX < 0.0f) {
				if (radians > 0.0f) {
					radians = 3.1415927f - radians;
				} else {
					radians = -3.1415927f - radians;
				}
			}
		}
		final float wrapAngle = GeomUtils.wrapAngle(radians * 180.0f / 3.1415927f - heading);
		// Distance in actor widths chooses the jump parameters; at 0.4 widths or less no jump is
		// estimated.
		final float relative = distance / actor.getWidth();
		if (relative > 2.0f) {
			actor.estimateJump(2.2f, 0.06f, 10.0f, 0.05f);
		} else if (relative > 1.5f) {
			actor.estimateJump(1.9f, 0.07f, 8.0f, 0.04f);
		} else if (relative > 1.2f) {
			actor.estimateJump(1.5f, 0.04f, 6.0f, 0.03f);
		} else if (relative > 0.4f) {
			actor.estimateJump(1.2f, 0.03f, 5.0f, 0.025f);
		}
		// Speed grows with the absolute heading, not with the wrapped target: heading −120 gives
		// 3.5, and 45 or less keeps 1.8.
		float speed = 1.8f;
		final float abs = Math.abs(heading);
		if (abs > 150.0f) {
			speed = 4.2f;
		} else if (abs > 90.0f) {
			speed = 3.5f;
		} else if (abs > 45.0f) {
			speed = 2.4f;
		}
		final DampedSwing swing = this.obtainLinear();
		swing.start(actor.rotationDegrees, wrapAngle, speed);
		swing.ticks = 0;
		actor.setMotion(swing);
	}

	public final void spawnRandomFlick(final Actor actor) {
		// Only actors with no further stages and no lifetime get a flick.
		if (!actor.hasMoreStages() && !actor.hasLifetime()) {
			float spin;
			// Below 0.3 the spin is 0 to 3.8; otherwise it is 8 divided by a value in 0.25–1, so 8
			// to 32, and its sign is chosen at random.
			if (RandomUtils.randomUnit() < 0.3f) {
				spin = RandomUtils.randomFloatInRange(0.0f, 3.8000002f);
			} else {
				spin = 8.0f * (1.0f / RandomUtils.randomFloatInRange(0.25f, 1.0f));
			}
			final DampedSwing swing = this.obtainLinear();
			swing.start(actor.rotationDegrees, RandomUtils.randomBoolean() ? spin : (-spin), 1.2f);
			swing.ticks = 0;
			actor.setMotion(swing);
		}
	}

	public final void emitFor(final ShootingScene scene, final FishSpawner spawner, final int index, final ObjectList spawned, final ObjectList secondary) {
		// Type 2 has no case here and falls to sparkEmitter, whereas spawnByType sends image
		// index 2 to dustEffect.
		switch (spawner.getSpecies(index).tier) {
		case 1:
			this.shockEffect.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		case 3:
			this.splashEffect.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		case 4:
			this.spinEmitter.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		case 5:
			this.smokeEffect.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		case 8:
			this.explosionEffect.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		case 9:
			this.sparkEffect.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		default:
			this.sparkEmitter.spawnSparks(scene, spawner, index, spawned, secondary);
			break;
		}
	}

	public final WobbleSwing obtainExpanding() {
		return (WobbleSwing) this.expandingPool.obtain();
	}

	public final void spawnOnHit(final Actor actor) {
		// Prepared actors get nothing; a stopped actor gets dust only when locked, and a
		// non-stopped actor gets its type effect only when alive and locked.
		if (!actor.isPrepared()) {
			if (actor.isStopped()) {
				if (actor.isLocked()) {
					this.dustEffect.emit(actor);
				}
			} else if (actor.isAlive() && actor.isLocked()) {
				this.spawnByType(actor);
			}
		}
	}

	public final void spawnByType(final Actor actor) {
		// Unlike bounceAndSteer, index 2 has its own effect here and 1, 3 and 4 each reach a
		// distinct effect instead of only bouncing.
		switch (actor.getImageIndex()) {
		case 2:
			this.dustEffect.emit(actor);
			break;
		case 3:
			this.splashEffect.applyEffect(actor);
			break;
		case 4:
			this.spinEmitter.applyEffect(actor);
			break;
		case 5:
			this.smokeEffect.applyEffect(actor);
			break;
		case 1:
			this.shockEffect.applyEffect(actor);
			break;
		case 8:
			this.explosionEffect.applyEffect(actor);
			break;
		case 9:
			this.sparkEffect.applyEffect(actor);
			break;
		default:
			this.sparkEmitter.applyEffect(actor);
			break;
		}
	}
}
