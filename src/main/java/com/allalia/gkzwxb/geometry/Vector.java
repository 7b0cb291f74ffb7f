/*
 * Mutable poolable 2D float vector; its mutators change this and return it for chaining, while
 * reflect and vectorTo hand out new vectors from VectorPool.
 */
package com.allalia.gkzwxb.geometry;

import android.util.FloatMath;

import lib.core.util.memory.pool.Poolable;

public final class Vector extends Poolable {

	public float x;
	public float y;

	public static Vector reflect(final Vector incomming,
			final Vector normPoint, final Vector axis) {
		// Computes normPoint*(incoming·axis) - incoming*(normPoint·axis); for incoming (1,0),
		// normPoint (0,1), axis (1,1) both dots are 1 and the result is (-1,1).
		final Vector result = VectorPool.obtain();
		float incomingDot = incomming.x * axis.x + incomming.y * axis.y;
		float normDot = normPoint.x * axis.x + normPoint.y * axis.y;
		result.x = normPoint.x * incomingDot - incomming.x * normDot;
		result.y = normPoint.y * incomingDot - incomming.y * normDot;
		return result;
	}

	public final float dot(Vector aVector) {
		return x * aVector.x + y * aVector.y;
	}

	public final Vector scale(double aScale) {
		// Multiplies in double and narrows back to float.
		x = (float) (x * aScale);
		y = (float) (y * aScale);
		return this;
	}

	public final Vector set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public final Vector copy(Vector aVector) {
		x = aVector.x;
		y = aVector.y;
		return this;
	}

	public final Vector vectorTo(Vector aVector) {
		// Returns aVector minus this in a pooled vector, leaving both operands unchanged.
		return VectorPool.obtain(aVector.x - x, aVector.y - y);
	}

	public final float length() {
		return FloatMath.sqrt(x * x + y * y);
	}

	public final boolean isZero() {
		// Exact comparison, so tiny leftover components count as nonzero.
		return (x == 0) && (y == 0);
	}

	public final Vector negate() {
		x = (float) (x * -1.0);
		y = (float) (y * -1.0);
		return this;
	}

	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("(").append(x).append(", ").append(y)
				.append(")");
		return localStringBuilder.toString();
	}

}
