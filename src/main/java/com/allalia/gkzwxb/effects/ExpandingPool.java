/*
 * Factory for the pool behind EffectManager.obtainExpanding: each instance it creates is a new
 * WobbleSwing.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.motion.WobbleSwing;

import lib.engine.core.util.pool.ObjectPool;

final class ExpandingPool extends ObjectPool {
	final EffectManager manager;

	ExpandingPool(final EffectManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object create() {
		return new WobbleSwing();
	}
}
