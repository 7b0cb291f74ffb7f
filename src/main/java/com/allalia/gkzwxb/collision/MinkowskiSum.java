package com.allalia.gkzwxb.collision;

import com.allalia.gkzwxb.geometry.Body;
import com.allalia.gkzwxb.geometry.Vector;

/**
 * A simple representation of the
 * support function of the Minkowski Sum
 * of 2 bodies.
 *
 */
public final class MinkowskiSum {

	protected Body shapeA;

	protected Body shapeB;

	/**
	 * Given a directional vector, return 
	 * the support point of the minkowski sum
	 * of shape a and shape b.
	 */
	public final Vector support(Vector n) {
		// Support of A along n minus support of B along -n. n is negated twice, so the caller's
		// vector is unchanged on return.
		Vector tail;
		Vector ret = shapeA.apply(n);

		n.negate();

		tail = shapeB.apply(n);
		n.negate();

		ret.x -= tail.x;
		ret.y -= tail.y;

		tail.release();

		// The caller owns the returned vector and releases it.
		return ret;
	}

	/**
	 * Must be called before support.
	 */
	public final void setShapes(final Body a, final Body b) {
		shapeA = a;
		shapeB = b;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb
				.append("MINKOWSKI_SUM[")
				.append(shapeA)
				.append("|")
				.append(shapeB)
				.append("]");
		return sb.toString();
	}
}
