/*
 * Static pool of Vectors; init must run before either obtain, which otherwise dereferences a null
 * instance.
 */
package com.allalia.gkzwxb.geometry;

import lib.core.util.memory.pool.ObjectPool;

public final class VectorPool extends ObjectPool {

	protected static VectorPool instance;

	private VectorPool() {
	}

	private VectorPool(byte b) {
		super(64);
	}

	public static Vector obtain(float x, float y) {
		final Vector v = (Vector) instance.acquire();
		v.set(x, y);
		return v;
	}

	public static Vector obtain() {
		final Vector v = (Vector) instance.acquire();
		// Zeroes the vector, since acquire may return one used before.
		v.set(0, 0);
		return v;
	}

	public static Vector create() {
		// Not from the pool, so it works before init.
		return new Vector();
	}

	public static void init() {
		instance = new VectorPool((byte)0);
	}

	@Override
    protected final Object allocate() {
		return new Vector();
	}
}
