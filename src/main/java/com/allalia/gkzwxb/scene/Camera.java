package com.allalia.gkzwxb.scene;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.geometry.Rectangle;

// 镜头(剔除)
public final class Camera extends Rectangle {
	private float margin = 10.0F;
	private float length;
	public final void setLine(float x, float y, float angle, float length) {
		// The box is 2 × margin wide and as long as the given length.
		setBounds(2.0F * this.margin, length, this.margin, 0.0F);
		reset();
		rotate(angle);
		translate(x, y);
		this.length = length;
	}

	public final boolean isVisible(Actor actor) {
		boolean isVisible = false;
		float[] c = worldToLocal(actor.positionX, actor.positionY);
		float size = actor.getWidth();
		// Visible when the projected x is within margin plus actor width, and y is within actor
		// width of 0 to length.
		if (!(c[0] < -this.margin - size) && !(c[0] > this.margin + size)) {
			if (!(c[1] < -size) && !(c[1] > size + this.length))
				isVisible = true;
		}

		return isVisible;
	}
}
