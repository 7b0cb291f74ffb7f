/*
 * Base for shapes that are a Transform plus a local position and a type code set by subclasses: 0
 * circle, 1 polygon, 2 rectangle.
 */
package com.allalia.gkzwxb.geometry;

public abstract class Body extends Transform {

	protected boolean enabled;

	public Vector position;

	public int type;

	public Body() {
		position = VectorPool.create();
		type = -1;
	}

	public abstract Vector apply(Vector aVector);

	public void scale(float v) {
		position.scale(v);
	}

	public final void setEnabled(boolean v) {
		enabled = v;
	}

	public boolean isCircle() {
		return type == 0;
	}

	public final boolean isEnabled() {
		return enabled;
	}

}
