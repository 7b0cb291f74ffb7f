/*
 * Shock hit reaction with four weighted outcomes out of a 0.9 total. Type 1 (0.5, about 56%) and
 * type 3 (0.15) get WobbleSwings with time left 2000 and amplitudes 30 and 50. Type 0 (0.1) and
 * type 2 (0.15) get linear spins of 135–220 and 220–320 in a random direction, at speeds of
 * 0.2–0.6.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.RandomUtils;

public final class ShockEffect extends RandomEffect {
	public ShockEffect(final EffectManager manager) {
		super(manager);
	}

	@Override
	protected final void init() {
		this.addWeight(0, 0.1f);
		this.addWeight(1, 0.5f);
		this.addWeight(2, 0.15f);
		this.addWeight(3, 0.15f);
		this.defaultType = 1;
		this.minScale = 0.2f;
		this.maxScale = 0.6f;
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
				wobble.start(actor.rotationDegrees, 30.0f, 30.0f, 8.0f, speed, clockwise);
				wobble.setTimeLeft(2000L);
				actor.setMotion(wobble);
			}
			break;
			case 0: {
				final DampedSwing swing = this.manager.obtainLinear();
				float spin = RandomUtils.randomFloatInRange(135.0f, 220.0f);
				if (!clockwise) {
					spin = -spin;
				}
				swing.start(actor.rotationDegrees, spin, speed);
				actor.setMotion(swing);
			}
			break;
			case 3: {
				final WobbleSwing wobble = this.manager.obtainExpanding();
				wobble.start(actor.rotationDegrees, 50.0f, 50.0f, 5.0f, speed, clockwise);
				wobble.setTimeLeft(2000L);
				actor.setMotion(wobble);
			}
			break;
			default: {
				final DampedSwing swing = this.manager.obtainLinear();
				// Type 2 has no case of its own and reaches this branch, which has the widest spin
				// range.
				float spin = RandomUtils.randomFloatInRange(220.0f, 320.0f);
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
