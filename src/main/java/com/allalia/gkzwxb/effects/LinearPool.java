/*
 * Factory for the pool behind EffectManager.obtainLinear: each instance it creates is a new
 * DampedSwing.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.motion.DampedSwing;

import lib.engine.core.util.pool.ObjectPool;

final class LinearPool extends ObjectPool {
	final EffectManager manager;

	LinearPool(final EffectManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object create() {
		return new DampedSwing();
	}
}
