/*
 * Gives an actor one random rotation swing whose kind comes from pickType. Type 1 is a wobble
 * lasting 1500 with a reduced scale, type 3 is a 60 to 80 degree jerk, and any other type is a 40
 * to 60 degree jerk. A random flag picks the turning direction.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.motion.WobbleSwing;
import com.allalia.gkzwxb.util.RandomUtils;

/**
 * Effect that applies random rotation swings to actors.
 */
public final class SpinEmitter extends RandomEffect {
	public SpinEmitter(EffectManager up) {
		super(up);
	}

	@Override
	protected final void init() {
		addWeight( 1, 0.6f);
		addWeight( 2, 0.1f);
		addWeight( 3, 0.1f);
		defaultType = 1;
		minScale = 0.5f;
		maxScale = 0.8f;
	}

	@Override
	public final void applyEffect(Actor actor) {
		int type = pickType(actor);
		// A type of -1 leaves the actor's current motion untouched.
		if (type == -1) return;
		final float scale = RandomUtils.randomFloatInRange(minScale, maxScale);
		final boolean clockwise = RandomUtils.randomBoolean();
		DampedSwing swing;
		switch (type) {
			case 1: WobbleSwing wswing = manager.obtainExpanding();
				// The random scale factor of 0.5 to 0.8 is cut to 0.30 of itself, so the wobble
				// scale is 0.15 to 0.24.
				wswing.start(actor.rotationDegrees, 25, 25, 3, 0.30f * scale, clockwise); 
				wswing.setTimeLeft(1500); actor.setMotion(wswing); break;
			case 3: swing = manager.obtainLinear();
				final float jerkMid = RandomUtils.randomFloatInRange(60, 80);
				swing.start(actor.rotationDegrees, clockwise ? jerkMid : -jerkMid, scale);
				actor.setMotion(swing); break;
			default: swing = manager.obtainLinear();
				final float jerkLow = RandomUtils.randomFloatInRange(40, 60);
				swing.start(actor.rotationDegrees, clockwise ? jerkLow : -jerkLow, scale);
				actor.setMotion(swing);
		}
	}
}
