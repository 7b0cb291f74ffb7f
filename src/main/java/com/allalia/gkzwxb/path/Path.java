/*
 * Base for pooled paths: subclasses supply raw points from step, pointAt, startPoint and endPoint,
 * and this class passes each one through transform before handing it to callers or copying it into
 * a RotatingActor. Every point array returned is the one static scratch buffer. A result is
 * therefore overwritten by the next call on any path and must be read before that call.
 */
package com.allalia.gkzwxb.path;

import a.a.a.a.a.PoolItem;

import com.allalia.gkzwxb.actor.RotatingActor;

public abstract class Path extends PoolItem {
	   /**
	    * Four slots: x, y, heading in degrees, and, for step, the distance value written to
	    * ret[3].
	    */
	   public static final float[] scratch;
	   protected float startX;
	   protected float startY;
	   protected float endX;
	   protected float endY;
	   protected float length;
	   private boolean flipX;
	   private boolean flipY;
	   private float offsetX;
	   private float offsetY;
	   private boolean identity;

	   static {
	      float[] values = new float[4];
	      scratch = values;
	   }

	   public Path() {
	      this.onRecycle();
	   }

	   /**
	    * When the flags are set, flipX mirrors x and turns a heading of 30 into 150, and flipY
	    * negates both y and the heading. The offset is added after both flips.
	    */
	   private float[] transform(float[] point) {
	      if(!this.identity) {
	         if(this.flipX) {
	            point[0] = -point[0];
	            point[2] = 180.0F - point[2];
	         }

	         if(this.flipY) {
	            point[1] = -point[1];
	            point[2] = -point[2];
	         }

	         point[0] += this.offsetX;
	         point[1] += this.offsetY;
	      }

	      return point;
	   }

	   @Override
	   public final void onRecycle() {
	      // A recycled path reports length 0 until its subclass sets new geometry.
	      this.length = 0.0F;
	      this.flipY = false;
	      this.flipX = false;
	      this.offsetY = 0.0F;
	      this.offsetX = 0.0F;
	      this.identity = true;
	   }

	   protected abstract boolean step(float distance, float[] ret);

	   public final boolean drawTo(RotatingActor drawable) {
	      // The actor's spin serves as the distance along the path, and the ret[3] that step
	      // writes is stored back into it. For a line, spin keeps its value until the end is
	      // passed, then becomes the overshoot.
	      boolean finished = this.stepInto(drawable.getSpin(), scratch);
	      drawable.setPosition(scratch[0], scratch[1]);
	      drawable.setRotation(scratch[2]);
	      drawable.setSpin(scratch[3]);
	      return finished;
	   }

	   protected abstract float[] pointAt(float f);

	   public final void drawStart(RotatingActor drawable) {
	      float[] start = this.transform(this.startPoint());
	      drawable.setPosition(start[0], start[1]);
	      drawable.setRotation(start[2]);
	   }

	   public final boolean stepInto(float distance, float[] ret) {
	      boolean finished = this.step(distance, ret);
	      this.transform(ret);
	      return finished;
	   }

	   public final float[] sampleAt(float distance) {
	      // Out-of-range distances are clamped: below 0 gives the start and above the length gives
	      // the end, so pointAt only sees values inside [0, length].
	      return distance < 0.0F?this.startTransformed():(distance > this.length?this.endTransformed():this.transform(this.pointAt(distance)));
	   }

	   protected abstract float[] startPoint();

	   protected abstract float[] endPoint();

	   public final float[] startTransformed() {
	      return this.transform(this.startPoint());
	   }

	   public final float[] endTransformed() {
	      return this.transform(this.endPoint());
	   }

	   public final float getLength() {
	      return this.length;
	   }
	}
