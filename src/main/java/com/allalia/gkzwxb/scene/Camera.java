package com.allalia.gkzwxb.scene;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.geometry.Rectangle;

// 镜头(剔除)
public final class Camera extends Rectangle {
	private float margin = 10.0F;
	private float boundsHeight;
	public final void setBounds2(float x, float y, float angle, float height) {
		// The box is 2 × margin wide and as tall as the given height.
		setBounds(2.0F * this.margin, height, this.margin, 0.0F);
		reset();
		rotate(angle);
		translate(x, y);
		this.boundsHeight = height;
	}

	public final boolean isVisible(Actor actor) {
		boolean isVisible = false;
		float[] c = worldToLocal(actor.positionX, actor.positionY);
		float size = actor.getWidth();
		// Visible when the projected x is within margin plus actor width, and y is within actor
		// width of 0 to boundsHeight.
		if (!(c[0] < -this.margin - size) && !(c[0] > this.margin + size)) {
			if (!(c[1] < -size) && !(c[1] > size + this.boundsHeight))
				isVisible = true;
		}

		return isVisible;
	}
}
