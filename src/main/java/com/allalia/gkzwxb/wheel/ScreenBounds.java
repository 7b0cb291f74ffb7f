/*
 * Static helpers that return half the screen size negated, the edge coordinates when the origin is
 * at the centre.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ScreenMetrics;

import javax.microedition.khronos.opengles.GL10;

public final class ScreenBounds {
	public GL10 gl;

	public static float leftBound() {
		return (-ScreenMetrics.width) * 0.5f;
	}

	public static float topBound() {
		return (-ScreenMetrics.height) * 0.5f;
	}
}
