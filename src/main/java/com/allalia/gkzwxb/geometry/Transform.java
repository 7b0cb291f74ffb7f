/*
 * Holds a 2x2 matrix and a translation that map a shape's local points to world space.
 * transformPoint and transformInPlace apply the matrix plus translation, while rotateVector and
 * worldToLocal apply its transpose, which undoes a pure rotation. rotate and translate compose new
 * motion onto the current state, and reset returns it to the identity.
 */
package com.allalia.gkzwxb.geometry;

import android.util.FloatMath;

public class Transform {

	protected float m00;
	protected float m01;
	protected float m10;
	protected float m11;
	protected float translateX;
	protected float translateY;

	public Transform() {
		reset();
	}

	/**
	 * Shared by every instance: the array worldToLocal returns is overwritten by the next call on
	 * any Transform, so read it before calling again.
	 */
	private static final float[] scratch = new float[2];

	public final float[] worldToLocal(float globalX, float globalY) {
		float tx = globalX - translateX;
		float ty = globalY - translateY;
		scratch[0] = tx * m00 + ty * m10;
		scratch[1] = tx * m01 + ty * m11;
		return scratch;
	}

	public final Vector rotateVector(Vector aVector) {
		final Vector result = VectorPool.obtain();
		final float x = aVector.x;
		final float y = aVector.y;
		result.x = x * m00 + y * m10;
		result.y = x * m01 + y * m11;
		return result;
	}

	/**
	 * Rotates matrix and translation together, so the turn is about the world origin. From
	 * identity, rotate(pi/2) gives m00=0, m01=-1, m10=1, m11=0, and transformPoint then maps (1,0)
	 * to (0,1).
	 */
	public final void rotate(float aRadians) {
		float c = FloatMath.cos(aRadians);
		float s = FloatMath.sin(aRadians);
		float M00 = m00 * c - m10 * s;
		float M01 = m01 * c - m11 * s;
		float M10 = m00 * s + m10 * c;
		float M11 = m01 * s + m11 * c;
		float M20 = translateX * c - translateY * s;
		float M21 = translateX * s + translateY * c;
		m00 = M00;
		m01 = M01;
		m10 = M10;
		m11 = M11;
		translateX = M20;
		translateY = M21;
	}

	/**
	 * Added in world space, unaffected by the current rotation.
	 */
	public final void translate(float dx, float dy) {
		translateX = translateX + dx;
		translateY = translateY + dy;
	}

	public final Vector transformPoint(Vector aVector) {
		// A pooled vector the caller owns; transformInPlace gives the same mapping without taking
		// one.
		final Vector result = VectorPool.obtain();
		final float x = aVector.x;
		final float y = aVector.y;
		result.x = x * m00 + y * m01 + translateX;
		result.y = x * m10 + y * m11 + translateY;
		return result;
	}

	public final void reset() {
		m11=1.0F;
		m00=1.0F;
		m10 = m01 = translateY = translateX=0;
		m00 = 1.0F;
		m01 = 0.0F;
		translateX = 0.0F;
		m10 = 0.0F;
		m11 = 1.0F;
		translateY =0.0F;
	}

	public final void transformInPlace(Vector aVector) {
		final float x = aVector.x;
		final float y = aVector.y;
		aVector.x = x * m00 + y * m01 + translateX;
		aVector.y = x * m10 + y * m11 + translateY;
	}

	public String toString() {
		final StringBuilder result = new StringBuilder();
		result.append("[").append(m00).append(" ").append(m01).append(" | ")
				.append(translateX).append("]").append("[").append(m10)
				.append(" ").append(m11).append(" | ")
				.append(translateY).append("]");
		return result.toString();
	}

}
