/*
 * Holds one fish species' tuning, including draw scale, hitbox, rect, scoring, motion defaults and
 * animation paths; the spawner fills each instance once and hands it to actors as their config.
 */
package com.allalia.gkzwxb.actor;

import com.allalia.gkzwxb.geometry.Rectangle;

public final class FishSpecies {
   private float posX;
   private float posY;
   public float bodyRadius;
   public boolean bonus;
   public float depth;
   public int flags;
   public float fleeSpeed;
   public boolean large;
   public float lifespan;
   public boolean shallow;
   public float[] rect;
   private float phase;
   public float hitRatio;
   public float wanderSpeed;
   public int score;
   public float scale;
   public float scaleX;
   public float scaleY;
   public float width;
   public float height;
   public Rectangle hitbox;
   public Path[] paths;
   public String name;
   public float value;
   public float weight;
   public int hits;
   public int tier;
   public int index;

   public FishSpecies(float scale) {
      this(scale, 2);
   }

   /**
    * scale first takes a default of 1 and is then replaced by the argument; pathCount sizes paths,
    * and the one-argument constructor passes 2.
    */
   public FishSpecies(float scale, int pathCount) {
      this.phase = 0.0F;
      this.scale = 1.0F;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      this.hitRatio = 0.55F;
      this.wanderSpeed = 12.0F;
      this.fleeSpeed = 18.0F;
      this.lifespan = 300.0F;
      this.paths = new Path[pathCount];
      this.rect = new float[4];
      this.scale = scale;
   }

   /**
    * phase is stored unscaled and scaled on read, so 56 at scale 0.8 reads as 44.8.
    */
   public final float getPhase() {
      return this.phase * this.scale;
   }

   public final void setPhase(float phase) {
      this.phase = phase;
   }

   /**
    * Uses scale as it stands at call time; width and height are not recomputed if scale later
    * changes.
    */
   public final void setSize(float width, float height) {
      this.width = this.scale * width;
      this.height = this.scale * height;
   }

   public final void setRect(float left, float top, float right, float bottom) {
      this.rect[0] = left;
      this.rect[1] = top;
      this.rect[2] = right;
      this.rect[3] = bottom;
   }

   /**
    * Bitwise OR, so adding a bit that is already set changes nothing.
    */
   public final void addFlag(int flag) {
      this.flags |= flag;
   }

   /**
    * Scales the given Rectangle object with this species' scale and keeps that same object, so
    * each call needs its own instance.
    */
   public final void setHitbox(Rectangle hitbox) {
      this.hitbox = hitbox;
      this.hitbox.scale(this.scale);
   }

   public final float getRectLeft() {
      return this.rect[0] * this.scale;
   }

   public final void setScale(float scaleX, float scaleY) {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
   }

   public final void setPosition(float x, float y) {
      this.posX = x;
      this.posY = y;
   }
}
