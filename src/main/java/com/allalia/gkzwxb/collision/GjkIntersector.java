package com.allalia.gkzwxb.collision;

import com.allalia.gkzwxb.geometry.Body;
import com.allalia.gkzwxb.geometry.Circle;
import com.allalia.gkzwxb.geometry.Vector;
import com.allalia.gkzwxb.geometry.VectorPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic algorithm of GJK is, find a simplex inside the Minkowski Difference
 * of 2 bodies which contains the origin;
 * if it can do so, then they intersect, otherwise they don't.
 */
public final class GjkIntersector extends Collider {
	//Temporary vector store for GJK algorithm
	protected final static Vector vertexPool = VectorPool.create();
	
	/**
	 * Not read by intersects; the loop below runs until it returns.
	 */
	protected int maxIterations = 100;
	
	protected double tolerance = 0.000000001d;
	
	//the minkoski sum, the representation of the support function of it
	protected MinkowskiSum minkowski = null;
	
	//the current simplex
	protected List simplex;

	/**
	 * One instance holds mutable per-call state (shapes and simplex), so one call at a time per
	 * instance.
	 */
	public GjkIntersector(){
		minkowski = new MinkowskiSum();
		simplex = new ArrayList(5);
	}
	
	/**
	 * Release all simplex points back to the pool.
	 */
	private void clearSimplex(){
		// Every simplex point came from the pool and is released before the list is emptied.
		for(int i=simplex.size(); i>0; i--){
			((Vector)simplex.get(i-1)).release();
		}
		simplex.clear();
	}

	/**
	 * Does the shape a intersects with shape b?
	 * use GJK algorithm
	 */
	public final boolean intersects(final Body a, final Body b) {
		//first check the base type of the 2 bodies, 
		//if they are all the circle
		//we can simply check the distance between them,
		//rather than perform the whole GJK algorithm
		minkowski.setShapes(a,b);
		// GJK runs unless both bodies are circles.
		if(!a.isCircle() || !b.isCircle()){
			// The first search direction is from A's centre toward B's centre; coincident centres
			// fall back to (1,0).
			final Vector ca = a.transformPoint(a.position);
			final Vector cb = b.transformPoint(b.position);
			final Vector d = ca.vectorTo(cb);
			ca.release();
			cb.release();
			if (d.isZero()) {
				d.set(1.0f, 0.0f);
			}
			simplex.add(minkowski.support(d));
			// Search back toward the origin from the first support point.
			d.negate();
			while (true) {
				simplex.add(minkowski.support(d));
				// The newest point does not pass the origin along d, so the Minkowski difference
				// cannot contain it: no intersection. Every return releases d and the simplex.
				if(((Vector)simplex.get(simplex.size()-1)).dot(d) <= 0.0f){
					d.release();
					clearSimplex();
					return false;
				}
				final List sp = simplex;
				final Vector a0 = (Vector)sp.get(sp.size()-1);
				// Direction from the newest point to the origin.
				final Vector a0_ = VectorPool.obtain(-a0.x, -a0.y);
				boolean contains = false;
				// Three points form a triangle; the newest is last.
				if (sp.size() == 3) {
					final Vector b1 = (Vector)sp.get(1);
					final Vector b0 = (Vector)sp.get(0);
					final Vector b01 = a0.vectorTo(b1);	
					final Vector a00 = a0.vectorTo(b0);	
					//normals of the two edges meeting at the newest point
					final Vector p1 = Vector.reflect(a00, b01, b01);
					final Vector p0 = Vector.reflect(b01, a00, a00);
					b01.release();
					a00.release();
					// Origin lies outside edge a0-b0, so drop b1 and keep searching along that
					// edge's normal.
					if(p0.dot(a0_) > 0.0f){
						((Vector)sp.remove(1)).release();
						d.copy(p0); 
					}else if(p1.dot(a0_) > 0.0f){
						((Vector)sp.remove(0)).release();
						d.copy(p1); 
					}else{
						//the origin lies inside the triangle
						contains = true;
					}
					p1.release();
					p0.release();
				}else{
					// Two points form a segment; search along its normal toward the origin.
					final Vector b0 = (Vector)sp.get(0);
					final Vector a0brev = a0.vectorTo(b0);
					final Vector a0brevPerp = Vector.reflect(a0brev, a0_, a0brev);
					d.copy(a0brevPerp); 	
					a0brevPerp.release();
					//origin on the edge line: take the edge's perpendicular
					if(d.isZero()){
						// Rotate the edge by 90 degrees: (x, y) becomes (y, -x), e.g. (1, 0) gives
						// (0, -1).
						float t = a0brev.x;
						a0brev.x = a0brev.y;
						a0brev.y = -t;
						d.copy(a0brev);
					}
					a0brev.release();
				}
				a0_.release();
				if(contains){
					break;
				}
			}
			d.release();
			clearSimplex();
			return true;
		}else{
			final Circle A = (Circle)a;
			final Circle B = (Circle)b;
			final Vector ca = A.transformPoint(A.position);
			final Vector cb = B.transformPoint(B.position);
			final Vector d = ca.vectorTo(cb);
			ca.release();
			cb.release();
			// Touching circles, with distance equal to the summed radii, are reported as not
			// intersecting.
			final double r = A.getRadius()+B.getRadius();
			final boolean inter = d.length() < r;
			d.release();
			return inter;
		}
	}
}
