/*
 * Weighted random effect selection: subclasses register up to eight type and weight pairs with
 * addWeight, and pickType draws one of them for an actor whose motion is active.
 */
package com.allalia.gkzwxb.effects;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.util.RandomUtils;

public abstract class EffectBase {
	protected EffectManager manager;
	public float[] weights;
	public int[] types;
	public float totalWeight;
	protected int count;
	protected int defaultType;

	public EffectBase(final EffectManager manager) {
		this.manager = manager;
		this.weights = new float[8];
		this.types = new int[8];
		this.count = 0;
		this.sumWeights();
	}

	/**
	 * Recomputes the total from the registered entries; in the constructor count is still 0, so
	 * the total starts at 0.
	 */
	private void sumWeights() {
		this.totalWeight = 0.0f;
		for (int i = 0; i < this.count; ++i) {
			this.totalWeight += this.weights[i];
		}
	}

	public final void addWeight(final int type, final float weight) {
		this.types[this.count] = type;
		this.weights[this.count++] = weight;
		this.totalWeight += weight;
	}

	// Weighted random choice among the registered types; -1 when the actor allows no effect.
	protected final int pickType(final Actor actor) {
		if (actor.getMotion().isActive()) {
			// Walks the cumulative weights: with 0.6 and 0.15 (total 0.75), a roll of 0.7 fails
			// 0.7 < 0.6, drops to 0.1 and returns the second type; defaultType covers a roll that
			// never falls below a remaining weight.
			float roll = RandomUtils.randomFloatUpTo(this.totalWeight);
			for (int i = 0; i < this.count; ++i) {
				if (roll < this.weights[i]) {
					return this.types[i];
				}
				roll -= this.weights[i];
			}
			return this.defaultType;
		}
		return -1;
	}
}
