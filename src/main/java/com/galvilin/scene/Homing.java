/*
 * Keeps turning an actor toward a pendulum through repeated damped swings. attachTo records the
 * pendulum's position and start time and begins the first swing. Each apply decays the swing
 * speed, and once the speed reaches zero it either finishes, if the pendulum has restarted since,
 * or starts a new swing from steer.
 */
package com.galvilin.scene;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.motion.DampedSwing;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.RandomUtils;

public final class Homing extends DampedSwing {
	private Pendulum target;
	
	private float targetX, targetY;
	
	private long targetTime;
	
	public Homing() {
		this.ticks = 2;
	}
	
	private void steer(Actor a) {
		float distance = GeomUtils.distance(a.positionX, a.positionY, 
				targetX, targetY);
		float direction = GeomUtils.angleBetween(
				targetX, targetY, a.positionX, a.positionY);
		
		// Strength grows by one for every 20 units of distance and is capped at 4; at distance 60
		// it is 3, so the far-swing offset gains 30 degrees and the limit becomes 40.
		float strength = distance / 20f;
		if (strength > 1f) {
			if (strength > 4f) {
				strength = 4f;
			}
			// far away: swing towards the pendulum, limited more the farther it is
			float target = direction * 180f / (float) Math.PI 
				+ 125f + strength * 10f
				- a.rotationDegrees;
			target = GeomUtils.wrapAngle(target);
			float limit = 70f - strength * 10f;
			if (target > limit) {
				target = limit;
			} else if (target < -limit) {
				target = -limit;
			}
			start(a.rotationDegrees, target, 4f);
		} else {
			float target = 90f + 180f * direction / (float) Math.PI
				- a.rotationDegrees;
			target = GeomUtils.wrapAngle(target);
			target = RandomUtils.randomFloatSymmetric(target, 5f);
			start(a.rotationDegrees, target, 3f);
		}
	}
	
	@Override
	public final void apply(Actor a, float elapse) {
		// A finished homing sets mode to -1 again on every later call.
		if (this.finished) {
			a.mode = -1;
			return;
		}
		
		float reduced = speed - damping * elapse;
		speed = reduced;
		
		a.rotationDegrees = GeomUtils.wrapAngle(currentAngle());
		if (reduced <= 0f) {
			boolean expired = target.hasChanged(targetTime);
			if (expired) {
				// the pendulum restarted since this was attached
				this.finished = true;
			} else {
				steer(a);
			}
		} else {
			speed = reduced;
		}
	}
	
	public final void attachTo(Actor a, Pendulum p) {
		target = p;
		targetTime = p.startTime;
		targetX = p.positionX;
		targetY = p.positionY;
		steer(a);
	}
	
	@Override
	public final void restart() {
		super.restart();
		this.ticks = 2;
	}
}
