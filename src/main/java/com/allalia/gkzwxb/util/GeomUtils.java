/*
 * Helpers for vectors in the plane: the angle of a vector or between two points in radians, the
 * distance between points, and wrapping angles in degrees.
 */
package com.allalia.gkzwxb.util;

import android.util.FloatMath;

public final class GeomUtils {
	public static double angleOfVector(float dx, float dy, float magnitude) {
		if (magnitude < 0.00001) {
			return 0;
		}
		int sign = dy < 0 ? -1 : 1;
		double theta = Math.acos(dx / magnitude);
		if (sign < 0) {
			theta = -theta;
		}
		// The angle is measured from the +y axis: dx = 0, dy = 1 gives acos(0) = π/2, and
		// subtracting π/2 leaves 0.
		theta -= Math.PI / 2;

		if (theta < -Math.PI) {
			theta += Math.PI * 2;
		}
		return theta;
	}

	public static float distance(float x0, float y0, float x1, float y1) {
		float dx = x0 - x1;
		float dy = y0 - y1;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	public static float wrapAngle(float angle) {
		// Example: 190 becomes 370 % 360 - 180 = -170.
		return (angle + 180f) % 360f - 180f;
	}

	public static float angleBetween(float oX, float oY, float nX, float nY) {
		float dY = nY - oY;
		float dX = nX - oX;

		float dist = FloatMath.sqrt(dX * dX + dY * dY);
		float theta;
		if (dist < .01) {
			theta = 0;
		} else {
			// asin only covers -π/2..π/2. The branch for dX < 0 mirrors the angle into the left
			// half-plane, giving the same -π..π range as atan2.
			theta = (float) Math.asin(dY / dist);
			if (dX < 0) {
				if (theta > 0) {
					theta = (float) Math.PI - theta;
				} else {
					theta = -((float) Math.PI) - theta;
				}
			}
		}
		return theta;
	}
}
