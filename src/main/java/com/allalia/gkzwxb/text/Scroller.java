/*
 * Shifts text records by the scroll speed and reports a length limit.
 */
package com.allalia.gkzwxb.text;

import com.allalia.gkzwxb.text.node.TextElement;

public final class Scroller {
	private float maxLength;
	private boolean active;
	private float scrollSpeed;

	public final float getMaxLength() {
		// 2048 while inactive, else maxLength.
		return this.active ? this.maxLength : 2048.0F;
	}

	public final void setScrollSpeed(float speed) {
		this.scrollSpeed = speed;
	}

	public final void applyScroll(float startX, float startY, float[] data,
			int length, TextElement element) {
		// Records are five floats; the first of each becomes minus scrollSpeed times its fourth.
		for (int i = 0; i < length; i += 5) {
			data[i] = (-this.scrollSpeed * data[(i + 3)]);
		}
		element.setTransform(startX, startY,
								this.scrollSpeed * startX, startY);
	}

	public final void stop() {
		this.active = false;
	}
}
