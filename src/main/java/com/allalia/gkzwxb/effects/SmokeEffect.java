/*
 * Smoke hit reaction with weights 0.2, 0.4 and 0.2 over types 0, 1 and 2. Half of the draws take
 * type 1, a wide WobbleSwing (80, 80, 20) with time left 1500. The rest get a linear spin of
 * 180–270 for type 0 or 180–320 for type 2, in a random direction at speeds of 0.5–1.0.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public final class SmokeEffect extends RandomEffect {
	public SmokeEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	protected final void init() {
		this.addWeight(0, 0.2f);
		this.addWeight(1, 0.4f);
		this.addWeight(2, 0.2f);
		this.defaultType = 1;
		this.minScale = 0.5f;
		this.maxScale = 1.0f;
	}

	@Override
	public final void applyEffect(final Actor actor) {
		final int pickType = this.pickType(actor);
		if (pickType != -1) {
			final float speed = RandomUtils.randomFloatInRange(this.minScale, this.maxScale);
			final boolean clockwise = RandomUtils.randomBoolean();
			switch (pickType) {
			case 1: {
				final WobbleSwing wobble = this.manager.obtainExpanding();
				wobble.start(actor.rotationDegrees, 80.0f, 80.0f, 20.0f, speed, clockwise);
				wobble.setTimeLeft(1500L);
				actor.setMotion(wobble);
			}
			break;
			case 0: {
				final DampedSwing swing = this.manager.obtainLinear();
				float spin = RandomUtils.randomFloatInRange(180.0f, 270.0f);
				if (!clockwise) {
					spin = -spin;
				}
				swing.start(actor.rotationDegrees, spin, speed);
				actor.setMotion(swing);
			}
			break;
			default: {
				final DampedSwing swing = this.manager.obtainLinear();
				// Type 2 reaches this branch as the default case.
				float spin = RandomUtils.randomFloatInRange(180.0f, 320.0f);
				if (!clockwise) {
					spin = -spin;
				}
				swing.start(actor.rotationDegrees, spin, speed);
				actor.setMotion(swing);
			}
			}
		}
	}
}
