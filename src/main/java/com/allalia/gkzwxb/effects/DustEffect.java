/*
 * Replaces an actor's active motion with a pooled DampedSwing starting from its current rotation,
 * then starts a walk; an actor whose motion is inactive is left unchanged.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;

public final class DustEffect extends EffectBase {
	public DustEffect(final EffectManager effectManager) {
		super(effectManager);
	}

	public final void emit(final Actor source) {
		if (source.getMotion().isActive()) {
			final DampedSwing obtainLinear = this.manager.obtainLinear();
			obtainLinear.start(source.rotationDegrees, 10.0f, 0.01f);
			source.setMotion(obtainLinear);
			source.startWalk(0.08f);
		}
	}
}
