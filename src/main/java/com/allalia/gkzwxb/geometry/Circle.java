/*
 * Circle shape whose apply returns the world-space point on its rim in a given direction, for use
 * as a support point.
 */
package com.allalia.gkzwxb.geometry;

public final class Circle extends Body {

	protected float radius;

	public Circle() {
		this.type = 0;
	}

	public Circle(float radius) {
		this.radius = radius;
		this.type = 0;
	}

	public final double getRadius() {
		return radius;
	}

	public final Vector apply(Vector aVector) {
		float len = aVector.length();
		// A zero vector keeps len at 0, so dir becomes (0,0) and the transformed center is
		// returned without a divide by zero.
		if (len == 0.0) {
			len = 0;
		} else {
			len = 1.0f / len;

		}
		// For (3,4), len becomes 0.2 after inversion and dir is (0.6,0.8); with radius 10 the
		// offset added below is (6,8).
		final Vector dir = VectorPool.obtain(aVector.x * len, aVector.y * len);
		final Vector v = transformPoint(position);
		final double delta = dir.x * radius;
		final double delta1 = dir.y * radius;
		v.x = (float) (delta + v.x);
		v.y = (float) (delta1 + v.y);
		// v is not released here; it passes to the caller.
		dir.release();
		return v;
	}

	public final void setRadius(float v) {
		radius = v;
	}

	public final boolean isCircle() {
		return true;
	}

	public final String toString() {
		StringBuilder tmp = new StringBuilder().append("CIRCLE[").append(
				super.toString()).append("|").append(radius).append("]");
		return tmp.toString();
	}
}
