/*
 * Explosion hit reaction: type 1 takes 0.6 of the 0.75 total, about 80% of draws, and gets a small
 * WobbleSwing with time left 4500; the rest get a linear spin of 5 to 15 either way, all at speeds
 * of 0.05–0.15.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public final class ExplosionEffect extends RandomEffect {
	public ExplosionEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	protected final void init() {
		this.addWeight(1, 0.6f);
		this.addWeight(2, 0.15f);
		this.defaultType = 1;
		this.minScale = 0.05f;
		this.maxScale = 0.15f;
	}

	@Override
	public final void applyEffect(final Actor actor) {
		final int pickType = this.pickType(actor);
		if (pickType != -1) {
			// Speed and direction are drawn before the switch so both branches share the same
			// range and coin flip.
			final float speed = RandomUtils.randomFloatInRange(this.minScale, this.maxScale);
			final boolean clockwise = RandomUtils.randomBoolean();
			switch (pickType) {
			case 1: {
				final WobbleSwing wobble = this.manager.obtainExpanding();
				wobble.start(actor.rotationDegrees, 5.0f, 5.0f, 2.0f, speed, clockwise);
				wobble.setTimeLeft(4500L);
				actor.setMotion(wobble);
				break;
			}
			default: {
				final DampedSwing swing = this.manager.obtainLinear();
				float spin = RandomUtils.randomFloatInRange(5.0f, 15.0f);
				if (!clockwise) {
					spin = -spin;
				}
				swing.start(actor.rotationDegrees, spin, speed);
				actor.setMotion(swing);
				break;
			}
			}
		}
	}
}
