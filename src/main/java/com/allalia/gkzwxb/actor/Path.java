/*
 * Lays textured quads along one length, each quad owning a segment whose length defaults to 1, so
 * a fractional frame position can be turned into a distance along the path.
 */
package com.allalia.gkzwxb.actor;

import android.util.FloatMath;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class Path {
   private int count;
   protected TexturedQuad[] segments;
   private float[] lengths;
   private float[] offsets;
   private float totalLength;

   /**
    * Leaves all fields unset; a subclass must call setSegments before use.
    */
   protected Path() {
   }

   public Path(ArrayList quads) {
      TexturedQuad[] quadArray = new TexturedQuad[quads.size()];
      quads.toArray(quadArray);
      float[] segmentLengths = new float[quads.size()];
      Arrays.fill(segmentLengths, 1.0F);
      this.setSegments(quadArray, segmentLengths);
   }

   public Path(ArrayList quads, float[] segmentLengths) {
      TexturedQuad[] quadArray = new TexturedQuad[quads.size()];
      quads.toArray(quadArray);
      this.setSegments(quadArray, segmentLengths);
   }

   public final int getSegmentCount() {
      return this.count;
   }

   public final float getLength() {
      return this.totalLength;
   }

   // Maps a fractional segment position to a distance along the path.
   public final float sampleAt(float position) {
      int index = (int)FloatMath.floor(position);
      float result;
      if(index >= this.count) {
         result = this.totalLength;
      } else {
         result = position - (float)index;
         result = this.offsets[index] + this.lengths[index] * result;
      }

      return result;
   }

   public void drawSegment(int index, GL10 gl) {
      this.segments[index].draw(gl);
   }

   /**
    * offsets holds prefix sums, so lengths {1, 2, 1} give offsets {0, 1, 3} and a totalLength of
    * 4; lengths is kept by reference and must have at least count entries.
    */
   protected final void setSegments(TexturedQuad[] quads, float[] segmentLengths) {
      this.segments = quads;
      this.count = quads.length;
      this.lengths = segmentLengths;
      this.offsets = new float[this.count];
      float sum = 0.0F;

      for(int i = 0; i < this.count; ++i) {
         this.offsets[i] = sum;
         sum += this.lengths[i];
      }

      this.totalLength = sum;
   }
}
