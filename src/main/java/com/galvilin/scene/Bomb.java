/*
 * A timed motion: arm starts a countdown of 100, each apply subtracts the elapsed time, and the
 * motion finishes once the count drops below zero.
 */
package com.galvilin.scene;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;

public final class Bomb extends DampedSwing {
	private float timeLeft;
	
	public Bomb() {
		this.ticks = 2;
	}
	
	@Override
	public final void apply(Actor a, float elapse) {
		timeLeft -= elapse;
		if (timeLeft < 0) {
			this.finished = true;
		}
	}
	
	@Override
	public final void restart() {
		super.restart();
		this.ticks = 2;
	}
	
	public final void arm() {
		this.timeLeft = 100f;
	}
}
