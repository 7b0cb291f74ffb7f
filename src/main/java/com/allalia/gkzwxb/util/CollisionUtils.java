/*
 * Tests whether two points are within a given distance of each other, using either a box or an
 * octagon.
 */
package com.allalia.gkzwxb.util;

public final class CollisionUtils {
	public static final boolean isWithinOctagon(float x0, float y0, float x1,
			float y1, float s) {
		float hDist = Math.abs(x0 - x1);
		float vDist = Math.abs(y0 - y1);
		// The diagonal limit cuts the square's corners: with s = 10 and offsets of 8 and 8, the
		// sum is 16, which is not below 14.14, so the test fails.
		return hDist < s && vDist < s && hDist + vDist < s * 1.4142f;
	}

	public static final boolean isWithinBox(float x0, float y0, float x1,
			float y1, float hSize, float vSize) {
		float hDist = Math.abs(x0 - x1);
		float vDist = Math.abs(y0 - y1);
		return hDist < hSize && vDist < vSize;
	}
}
