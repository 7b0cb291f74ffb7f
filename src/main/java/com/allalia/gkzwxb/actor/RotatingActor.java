/*
 * Entity holding a heading kept in [-180, 180] degrees, plus plain spin and pivot values.
 */
package com.allalia.gkzwxb.actor;

import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.sprite2.Entity;

public abstract class RotatingActor extends Entity
										implements SceneComponent{
	protected float spin;
	private float pivot = 0.0F;
	
	@Override
	public final void setRotation(float angle) {
		// The remainder keeps its sign, so 540 becomes 180, -190 becomes 170 and 200 becomes -160.
		float a = angle % 360.0F;
		if (a < -180.0F)
			a += 360.0F;
		else if (a > 180.0F) {
			a -= 360.0F;
		}
		this.rotationDegrees = a;
	}

	public final void setSpin(float value) {
		this.spin = value;
	}

	public void setPivot(float value) {
		this.pivot = value;
	}

	public final float getSpin() {
		return this.spin;
	}

	public final float getPivot() {
		return this.pivot;
	}
}
