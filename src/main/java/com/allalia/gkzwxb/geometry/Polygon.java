/*
 * Polygon shape whose apply finds the vertex farthest along a direction, measured from position in
 * local space, and returns that vertex in world space.
 */
package com.allalia.gkzwxb.geometry;

public class Polygon extends Body {

	protected Vector[] vertices;

	protected Polygon() {
		this.type = 1;
	}

	public final Vector apply(Vector aVector) {
		// The direction is brought into local space with the transpose, so no vertex needs
		// transforming during the search.
		final Vector dir = rotateVector(aVector);
		final Vector maxPt = VectorPool.obtain();
		final Vector tmp = position;
		maxPt.copy(vertices[0]);
		final Vector diff = tmp.vectorTo(maxPt);
		double pd = dir.dot(diff);
		diff.release();
		int i = 1;
		for (int s = vertices.length; i < s; ++i) {
			final Vector t = tmp.vectorTo(vertices[i]);
			final double d = dir.dot(t);
			t.release();
			// Strict > keeps the earlier vertex on ties.
			if (d > pd) {
				maxPt.copy(vertices[i]);
				pd = d;
			}
		}

		dir.release();
		transformInPlace(maxPt);
		return maxPt;
	}

	/**
	 * Position and every vertex are scaled about the local origin.
	 */
	public final void scale(float v) {
		super.scale(v);
		int i = 0;
		for (int s = vertices.length; i < s; ++i)
			vertices[i].scale(v);
	}

}
