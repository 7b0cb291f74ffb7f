/*
 * Describes a straight segment as a start point, a direction and a length, and answers the
 * position and heading at a distance along it for the Path base class. setSegment must run before
 * any sampling, because the direction, angle and length are only computed there. The end point
 * returned later is rebuilt from start, direction and length, not read from endX and endY.
 */
package com.allalia.gkzwxb.path;

import android.util.FloatMath;

import com.allalia.gkzwxb.util.GeomUtils;

public final class LinePath extends Path {
	   private float angle;
	   private float dirX;
	   private float dirY;

	   public LinePath() {
	   }

	   /**
	    * Presets one fixed segment from (446, 480) to (394, 58). Its length works out to sqrt(52²
	    * + 422²), about 425.2.
	    */
	   public LinePath(byte unused) {
	      this.setSegment(446.0F, 480.0F, 394.0F, 58.0F);
	   }

	   public final void setSegment(float fromX, float fromY, float toX, float toY) {
	      this.startX = fromX;
	      this.startY = fromY;
	      this.endX = toX;
	      this.endY = toY;
	      float dx = toX - fromX;
	      float dy = toY - fromY;
	      float segmentLength = (float)Math.sqrt(Math.pow((double)dx, 2.0D) + Math.pow((double)dy, 2.0D));
	      float radians = (float)GeomUtils.angleOfVector(dx, dy, segmentLength);
	      this.length = segmentLength;
	      // Every point carries this heading in degrees, shifted by 90 from the vector angle. dirX
	      // and dirY come from the same radians through -sin and cos.
	      this.angle = 90.0F + (float)Math.toDegrees((double)radians);
	      this.dirX = -FloatMath.sin(radians);
	      this.dirY = FloatMath.cos(radians);
	   }

	   @Override
	   protected final boolean step(float distance, float[] ret) {
	      boolean finished;
	      // Past the end, the point is clamped to the end and ret[3] carries the overshoot. With
	      // length 100, a distance of 130 gives ret[3] = 30 and a true result.
	      if(distance >= this.length) {
	         finished = true;
	         ret[3] = distance - this.length;
	         ret[0] = this.startX + this.dirX * this.length;
	         ret[1] = this.startY + this.dirY * this.length;
	         ret[2] = this.angle;
	      } else {
	         finished = false;
	         ret[3] = distance;
	         ret[0] = this.startX + this.dirX * distance;
	         ret[1] = this.startY + this.dirY * distance;
	         ret[2] = this.angle;
	      }

	      return finished;
	   }

	   @Override
	   protected final float[] pointAt(float distance) {
	      scratch[0] = this.startX + this.dirX * distance;
	      scratch[1] = this.startY + this.dirY * distance;
	      scratch[2] = this.angle;
	      return scratch;
	   }

	   @Override
	   protected final float[] startPoint() {
	      scratch[0] = this.startX;
	      scratch[1] = this.startY;
	      scratch[2] = this.angle;
	      return scratch;
	   }

	   @Override
	   protected final float[] endPoint() {
	      scratch[0] = this.startX + this.dirX * this.length;
	      scratch[1] = this.startY + this.dirY * this.length;
	      scratch[2] = this.angle;
	      return scratch;
	   }

	   public final float getDirX() {
	      return this.dirX;
	   }

	   public final float getDirY() {
	      return this.dirY;
	   }
	}
