/*
 * Four-vertex polygon (type 2) whose vertices are laid out around the local origin from a width, a
 * height and an origin offset.
 */
package com.allalia.gkzwxb.geometry;

public class Rectangle extends Polygon {

	protected float width;
	protected float height;
	protected float halfWidth;
	protected float halfHeight;

	/**
	 * Leaves every vertex at (0,0) until setBounds runs.
	 */
	protected Rectangle() {
		this.vertices = Rectangle.allocateVertices();
		this.type = 2;
	}

	public Rectangle(float w, float h) {
		this.vertices = Rectangle.allocateVertices();
		this.type = 2;
		setBounds(w, h, w * 0.5f, h * 0.5f);
	}

	public Rectangle(float w, float h, float hw, float hh) {
		this.vertices = Rectangle.allocateVertices();
		this.type = 2;
		setBounds(w, h, hw, hh);
	}

	/**
	 * Vertices are made with new rather than VectorPool, so they are never released to the pool.
	 */
	private static Vector[] allocateVertices() {
		final Vector[] result = new Vector[4];
		for (int i = 0; i < 4; ++i) {
			result[i] = new Vector();
		}
		return result;
	}

	/**
	 * Copies position, vertices and sizes only; this rectangle's matrix, translation and type stay
	 * as they were.
	 */
	public final void copyFrom(Rectangle other) {
		position.copy(other.position);
		for (int i = 0; i < 4; ++i) {
			vertices[i].copy(other.vertices[i]);
		}
		width = other.width;
		height = other.height;
		halfWidth = other.halfWidth;
		halfHeight = other.halfHeight;
	}

	/**
	 * hw and hh say where the origin sits from the bottom-left corner; w=4, h=2, hw=2, hh=1 gives
	 * counterclockwise vertices (-2,-1), (2,-1), (2,1), (-2,1).
	 */
	public final void setBounds(float w, float h, float hw, float hh) {
		width = w;
		height = h;
		float left = 0 - hw;
		float bottom = 0 - hh;
		vertices[0].set(left, bottom);
		vertices[1].set(left + w, bottom);
		vertices[2].set(left + w, bottom + h);
		vertices[3].set(left, bottom + h);
		position.set(0, 0);
	}

}
