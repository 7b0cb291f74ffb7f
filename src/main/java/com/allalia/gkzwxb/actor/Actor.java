/*
 * Pooled game actor that moves, animates, draws and collides, stepped once per tick by
 * update(scene). The state field picks who moves it. In state 0 it walks itself through updateWalk
 * and counts its timers down. In states 1 and 2 an attached ActorUpdater or BattleScreen takes
 * over. In state 3 a hold timer runs until the actor reaches state 4. Speed changes come from a
 * short stage program of opcodes, built by estimateJump, startFall or startWalk and stepped by
 * updateMove, updateWalk or updateRun; stage then scales time for the motion and the frame
 * animator. setConfig must run before these calls, since they read config fields.
 */
package com.allalia.gkzwxb.actor;

import android.util.FloatMath;

import com.galvilin.scene.Bomb;
import com.galvilin.scene.BattleScreen;
import com.galvilin.scene.Homing;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.buffer.ArrayPair;
import com.allalia.gkzwxb.geometry.Body;
import com.allalia.gkzwxb.geometry.Rectangle;
import com.allalia.gkzwxb.motion.Motion;
import com.allalia.gkzwxb.scene2.ActorUpdater;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite2.Entity;
import com.allalia.gkzwxb.util.CollisionUtils;
import com.allalia.gkzwxb.wheel.RollingPointer;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public abstract class Actor extends Entity {
   
   protected int tag = 0;
   
   /**
    * Counts down by the time scale in state 0; startBounce sets it to 18, and its sign gates
    * canTurnLeft (below 0) and canTurnRight (above 0).
    */
   protected float angle = 0f;
   
   /**
    * Counts down in each default-state update; hasLifetime reports whether it is still above 0.
    */
   protected float lifetime = 0f;
   
   /**
    * Set to -1 by clearState and the stop methods, to 1 by attachHoming and to 2 by attachBomb;
    * drawWithChildren calls battle.drawFrame only when mode or pendingMode is not -1.
    */
   public int mode;
   
   public float speed = 0f;
   /**
    * Counted down by update; hasCooldown is true while it stays above 0.
    */
   protected float cooldown = 0f;
   /**
    * Starts at config.lifespan and counts down; at 0 or below it latches isStopped, and below -20%
    * of lifespan isBelowGround turns true.
    */
   protected float distanceLeft = 0f;
   /**
    * Taken from config.getPhase(); it serves as the collision radius and the culling margin in
    * inBounds, and getWidth returns it.
    */
   protected float radius = 0f;
   
   protected FishSpecies config = null;
   protected int imageIndex = 0; // set by config
   public int variant;
   /**
    * Read alongside mode by drawWithChildren; clearState sets it to -1.
    */
   public int pendingMode;
   public int linkedIndex = -1;
   private boolean removed;
   
   // 0 active, 1 and 2 driven by an updater, 3 counting down, 4 finished
   protected int state = 0;
   /**
    * Turns the frame animator's advance into distance along the heading in updateWalk; it comes
    * from config.bodyRadius or setTurnRate.
    */
   private float turnRate = 0f;
   
   public final boolean isFinished() {
      return state == 4;
   }
   
   public final boolean isPrepared() {
      return state == 1 || state == 2;
   }
   
   /**
    * Set by attachMover, attachHoming and attachBomb; update calls it only in states 1 and 2.
    */
   protected ActorUpdater mover = null;
   /**
    * Latches: once distanceLeft has dropped to 0 or below, dirty stays true even if distanceLeft
    * rises again, until reset, clearState or startHold clears it.
    */
   public final boolean isStopped() {
      if (dirty || distanceLeft <= 0f) dirty = true;
      return dirty;
   }
   /**
    * Time multiplier driven by the stage program; 1 is normal speed, restored by reset and by
    * estimateJump.
    */
   protected float stage = 1f;
   
   public final boolean canTurnLeft() {
      return state == 0 && !GunManager.isValid(mode) && config.large && angle < 0f;
   }
   
   /**
    * Unlike canTurnLeft, this also passes when motion.ticks is 1.
    */
   public final boolean canTurnRight() {
      return state == 0 && !GunManager.isValid(mode) && config.large && (angle > 0f || motion.ticks == 1);
   }
   
   private boolean dirty;
   
   public final boolean isLocked() {
      return motion.isFinished();
   }
   
   public final boolean hasCooldown() {
      return cooldown > 0f;
   }
   
   /**
    * Countdown for state 3; startAttack reloads it from config.wanderSpeed, and update moves to
    * state 4 once it reaches 0.
    */
   protected float holdTimer = 40f;
   private float value = 0f; // set by config
   /**
    * Stage program opcodes: 0 raises stage to targetMax at accel per time unit, 1 lowers it to
    * targetMin at rate, 2 waits until waitLeft counts down to 0. The builders here write at most 3
    * ops.
    */
   protected int[] stageOps = new int[16];
   /**
    * Number of ops written into stageOps; a program is still running while stageIndex is below it.
    */
   protected int stageCount = 0;
   protected int stageIndex = 0;
   /**
    * Operands for op 0 (targetMax, accel), op 1 (targetMin, rate) and op 2 (waitLeft); there is
    * one set of each, so two ops of the same kind in one program would share their values.
    */
   protected float targetMax = 0f;
   
   protected float targetMin = 0f;
   protected float accel = 0f;
   protected float rate = 0f;
   protected float waitLeft = 0f;
   /**
    * Passed to battle.drawFrame; setFlash rewrites its arrays.
    */
   public ArrayPair hitBox = new ArrayPair();
   
   /**
    * Starts as Motion.IDLE and is set back to it by clearState and the stop methods.
    */
   private Motion motion = Motion.IDLE;
   /**
    * Frame animator: the update methods advance it, drawWithChildren draws it and startAttack
    * re-initialises it.
    */
   protected FrameAnimator movement = null;
   /**
    * Set by startAttack and cleared by reset; isPending exposes it.
    */
   protected boolean pending = false;

   /**
    * Builds a rise, hold and fall program and returns its total length in time units. It returns 0
    * and changes nothing while an earlier program is still running. Stage restarts at 1, so peak
    * 2, accel 0.1, holdTime 10 and decel 0.05 give 10 + 10 + 20 = 40.
    */
   public final float estimateJump(float peak, float accel, float holdTime, float decel) {
      if (hasMoreStages()) {
         return 0f;
      }
      stageIndex = 0;
      stageCount = 0;
      stage = 1f;
      float result = 0f;
      result += (peak - stage) / accel;
      stageOps[stageCount++] = 0;
      this.targetMax = peak;
      this.accel = accel;
      stageOps[stageCount++] = 2;
      this.waitLeft = holdTime;
      stageOps[stageCount++] = 1;
      this.targetMin = 1f;
      this.rate = decel;
      result += holdTime;
      result += (peak - 1f) / decel;
      return result;
   }
   
   public final boolean isAlive() {
      return state < 3;
   }
   
   public final boolean isHeld() {
      return state == 1;
   }
   
   /**
    * Clears the latch and the stage program, and hands the current motion back to its pool,
    * leaving motion null until a new one is set.
    */
   @Override
   public final void reset() {
      this.dirty = false;
      this.pending = false;
      this.setMotion(null);
      this.stageIndex = 0;
      this.stageCount = 0;
      this.stage = 1f;
   }
   
   /**
    * Copies the species values into per-actor fields, so later changes such as setTurnRate or
    * startHold are not written back into config.
    */
   public void setConfig(FishSpecies config) {
      this.config = config;
      speed = config.depth;
      distanceLeft = config.lifespan;
      imageIndex = config.tier;
      turnRate = config.bodyRadius;
      value = config.value;
      radius = config.getPhase();
   }
   
   /**
    * Default covers state 0 and any unlisted value: it moves the actor and counts its timers down.
    * Enabling bodyBox makes the next getBody rebuild the rectangle.
    */
   public final void update(ShootingScene scene) {
      final float time = scene.getTimeScale();
      
      switch (state) {
         default:
         updateWalk(scene);
         lifetime -= time;
         angle -= time;
         cooldown -= time;
         distanceLeft -= time;
         bodyBox.setEnabled(true);
         break;
         
         case 3:
         // The animation keeps running during the hold but the position does not change; state 4
         // follows when holdTimer reaches 0.
         holdTimer -= scene.getTimeScale();
         if (holdTimer <= 0f) {
            this.state = 4;
         }
         else {
            movement.advance(scene.getTimeScale());
         }
         break;
         
         case 4:
         break;
         
         case 1:
         case 2:
         // The mover drives the actor; lifetime, angle, cooldown and distanceLeft do not count
         // down in these states.
         mover.updateActor(this, scene);
         bodyBox.setEnabled(true);
         break;
      }
   }
   
   /**
    * Sends the fish back to its pool; isRemoved() holds until the pool hands it out again.
    */
   public final void cleanup() {
      removed = true;
      returnToPool();
   }

   public final boolean isRemoved() {
      return removed;
   }

   public final void attachMover(ActorUpdater mover) {
      this.mover = mover;
      // State 1 makes update pass each tick to mover.updateActor and makes isHeld true.
      state = 1;
   }
   
   /**
    * The motion is swapped first so the previous motion gets reset. State 2 hands updates to
    * battle, and mode picks what battle.drawFrame draws.
    */
   public final void attachHoming(final BattleScreen battle, Homing homing) {
      setMotion(homing);
      this.mover = battle;
      mode = 1;
      state = 2;
   }
   
   public final void attachBomb(final BattleScreen battle, Bomb bomb) {
      setMotion(bomb);
      this.mover = battle;
      mode = 2;
      state = 2;
   }
   
   /**
    * Draws nothing while hidden, and inBounds clears visible for culled actors. A heading beyond
    * ±90 degrees sets scaleY to -1, so the sprite is mirrored instead of drawn upside down.
    */
   public final void drawWithChildren(final BattleScreen battle, GL10 gl) {
      if (!visible) {
         return;
      }
      gl.glPushMatrix();
      gl.glTranslatef(positionX, positionY, 0.0f);
      if (mode == -1 && pendingMode == -1) {
         if ((rotationDegrees > 90.0F) || (rotationDegrees < -90.0F)) {
            scaleY = -1.0F;
         } else {
            scaleY = 1.0F;
         }
         gl.glRotatef(rotationDegrees, 0.0F, 0.0F, 1.0F);
         if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
            gl.glScalef(scaleX, scaleY, 1.0f);
         }
         movement.draw(gl);
      }
      else {
         // The inner push/pop keeps rotation and scale off battle.drawFrame, which then draws
         // hitBox at the actor's position only.
         gl.glPushMatrix();
         if ((rotationDegrees > 90.0F) || (rotationDegrees < -90.0F)) {
            scaleY = -1.0F;
         } else {
            scaleY = 1.0F;
         }
         gl.glRotatef(rotationDegrees, 0.0F, 0.0F, 1.0F);
         if ((scaleX != 1.0F) || (scaleY != 1.0F)) {
            gl.glScalef(scaleX, scaleY, 1.0f);
         }
         movement.draw(gl);
         gl.glPopMatrix();
         
         battle.drawFrame(hitBox, mode, gl);
      }
      gl.glPopMatrix();
   }
   
   /**
    * Uses the octagon test from CollisionUtils on both centres with the radii summed; radius 10
    * and hitRadius 5 test a reach of 15.
    */
   public final boolean collidesWith(RollingPointer other) {
      return CollisionUtils.isWithinOctagon(positionX, positionY, other.positionX, other.positionY, radius + other.hitRadius);
   }
   
   /**
    * bounds holds min x, min y, max x and max y at indices 0 to 3. The actor is inside and visible
    * unless it lies wholly past an edge after its radius is added; x -12 with radius 10 against
    * bounds[0] 0 is culled.
    */
   public final boolean inBounds(float[] bounds) {
      boolean result = false;
      if (radius + positionX < bounds[0]) {
         visible = false;
      }
      else if (-radius + positionX > bounds[2]) {
         visible = false;
      }
      else if (radius + positionY < bounds[1]) {
         visible = false;
      }
      else if (-radius + positionY > bounds[3]) {
         visible = false;
      }
      else {
         visible = true;
         result = true;
      }
      return result;
   }
   
   /**
    * Replaces any running program. It rises to 2 at accel only if stage is below 2, holds for 15
    * time units, then falls to 1 at 0.025; from stage 1 with accel 0.1 that takes 10 + 15 + 40
    * time units.
    */
   public final void startFall(float accel) {
      stageIndex = 0;
      stageCount = 0;
      if (stage < 2f) {
         stageOps[stageCount++] = 0;
         targetMax = 2f;
         this.accel = accel;
      }
      stageOps[stageCount++] = 2;
      waitLeft = 15f;
      stageOps[stageCount++] = 1;
      targetMin = 1f;
      rate = 0.025f;
   }

   /**
    * Steps the current op, then advances only the animator, with no change of position. When stage
    * is at or below config.hitRatio the animator runs at normal speed, except that a time scale
    * under 0.01 in magnitude advances it by time * hitRatio.
    */
   public final void updateMove(ShootingScene scene) {
      float time = scene.getTimeScale();
      if (hasMoreStages()) {
         switch (stageOps[stageIndex]) {
            case 0:
            stage += accel * time;
            if (stage >= targetMax) {
               stage = targetMax;
               stageIndex++;
            }
            break;
            
            case 1:
            stage -= rate * time;
            if (stage <= targetMin) {
               stage = targetMin;
               stageIndex++;
            }
            break;
            
            case 2:
            waitLeft -= time;
            if (waitLeft <= 0f) {
               stageIndex++;
            }
            break;
         }
         if (stage > config.hitRatio) {
            movement.advance(time * stage);
         } else {
            if (Math.abs(time) < 0.01f) {
               movement.advance(time * config.hitRatio);
            } else {
               movement.advance(time);
            }
         }
      } else {
         movement.advance(time);
      }
   }
   
   /**
    * Moves stage toward 1.8 at accel from either side, snapping to it when already within 0.01,
    * then holds for 100 time units. No op brings stage back to 1 afterwards. From stage 1 with
    * accel 0.04 the rise takes 20 units.
    */
   public final void startWalk(float accel) {
      stageIndex = 0;
      stageCount = 0;
      float value = 1.8f - stage;
      if (value > 0.01f) {
         stageOps[stageCount++] = 0;
         targetMax = 1.8f;
         this.accel = accel;
      } else if (value < -0.01f) {
         stageOps[stageCount++] = 1;
         targetMin = 1.8f;
         rate = accel;
      } else {
         stage = 1.8f;
      }
      stageOps[stageCount++] = 2;
      waitLeft = 100f;
   }
   
   /**
    * Steps ops the same way as updateMove, but also applies motion and moves the actor along
    * rotationDegrees by the animator's advance times turnRate.
    */
   public final void updateWalk(ShootingScene battle) {
      final float time = battle.getTimeScale();
      if (hasMoreStages()) {
         switch (stageOps[stageIndex]) {
            case 0:
            stage += accel * time;
            if (stage >= targetMax) {
               stage = targetMax;
               stageIndex++;
            }
            break;
            
            case 1:
            stage -= rate * time;
            if (stage <= targetMin) {
               stage = targetMin;
               stageIndex++;
            }
            break;
            
            case 2:
            waitLeft -= time;
            if (waitLeft <= 0f) {
               stageIndex++;
            }
            break;
         }
         if (stage > config.hitRatio) {
            motion.apply(this, time * stage);
            float hypotenuse = movement.advance(time * stage) * turnRate;
            final float angle = (float)Math.toRadians(rotationDegrees);
            this.positionX += FloatMath.cos(angle) * hypotenuse;
            this.positionY += FloatMath.sin(angle) * hypotenuse;
         } else {
            motion.apply(this, stage * time);
            if (Math.abs(time) < 0.01f) {
               float hypotenuse = movement.advance(time * config.hitRatio) * turnRate;
               final float angle = (float)Math.toRadians(rotationDegrees);
               this.positionX += FloatMath.cos(angle) * hypotenuse;
               this.positionY += FloatMath.sin(angle) * hypotenuse;
            } else {
               // Dividing by time is safe here only because this branch needs |time| of at least
               // 0.01; the result is then rescaled by stage * turnRate.
               float hypotenuse = (movement.advance(time) / time * (stage * turnRate));
               final float angle = (float)Math.toRadians(rotationDegrees);
               this.positionX += FloatMath.cos(angle) * hypotenuse;
               this.positionY += FloatMath.sin(angle) * hypotenuse;
            }
         }
      } else {
         motion.apply(this, time);
         float hypotenuse = movement.advance(time) * turnRate;
         final float angle = (float)Math.toRadians(rotationDegrees);
         this.positionX += FloatMath.cos(angle) * hypotenuse;
         this.positionY += FloatMath.sin(angle) * hypotenuse;
      }
   }
   
   /**
    * Puts the actor back to its pooled defaults: state 0, no mover, modes -1, visible, idle
    * motion, and removed cleared so isRemoved is false again. stage is not touched here.
    */
   @Override
   public final void clearState() {
      radius = 0f;
      distanceLeft = 0f;
      dirty = false;
      angle = 0f;
      cooldown = 0f;
      state = 0;
      lifetime = 0f;
      stageIndex = stageCount = 0;
      mode = -1;
      pendingMode = -1;
      mover = null;
      visible = true;
      motion = Motion.IDLE;
      removed = false;
   }
   
   public final void setLifetime(float lifetime) {
      this.lifetime = lifetime;
   }
   
   public final boolean hasLifetime() {
      return lifetime > 0f;
   }
   
   public final boolean hasMoreStages() {
      return stageIndex < stageCount;
   }
   
   /**
    * Same as updateWalk without the move along the heading: only motion.apply and the animator use
    * the scaled time.
    */
   public final void updateRun(ShootingScene scene) {
      float time = scene.getTimeScale();
      if (hasMoreStages()) {
         switch (stageOps[stageIndex]) {
            case 0:
            stage += accel * time;
            if (stage >= targetMax) {
               stage = targetMax;
               stageIndex++;
            }
            break;
            
            case 1:
            stage -= rate * time;
            if (stage <= targetMin) {
               stage = targetMin;
               stageIndex++;
            }
            break;
            
            case 2:
            waitLeft -= time;
            if (waitLeft <= 0f) {
               stageIndex++;
            }
            break;
         }
         if (stage > config.hitRatio) {
            motion.apply(this, time * stage);
            movement.advance(time * stage);
         } else {
            motion.apply(this, stage * time);
            if (Math.abs(time) < 0.01f) {
               movement.advance(time * config.hitRatio);
            } else {
               movement.advance(time);
            }
         }
      } else {
         motion.apply(this, time);
         movement.advance(time);
      }
   }
   
   public final void setCooldown(float cooldown) {
      this.cooldown = cooldown;
   }
   
   public final void endMotion() {
      movement.reset();
   }
   
   public final void setTurnRate(float turnRate) {
      this.turnRate = turnRate;
   }
   
   public final void markStopped() {
      dirty = true;
   }
   
   /**
    * Zeroes every index and weight in hitBox, then sets only slot 1, which battle.drawFrame
    * receives with the actor's mode.
    */
   public final void setFlash(float alpha) {
      ArrayPair buffer= hitBox;
      Arrays.fill(buffer.indices, 0);
      Arrays.fill(buffer.weights, 0f);
      buffer.indices[1] = 3;
      buffer.weights[1] = alpha;
   }
   
   /**
    * Allows 50 more time units before isStopped latches again, and clears the latch now.
    */
   public final void startHold() {
      this.distanceLeft = 50f;
      dirty = false;
   }
   
   public final void startBounce() {
      angle = 18f;
   }
   
   /**
    * With lifespan 100 this is true once distanceLeft falls below -20, which is 120 time units of
    * updates after setConfig.
    */
   public final boolean isBelowGround() {
      return distanceLeft < -0.2f * config.lifespan;
   }
   
   /**
    * Switches the animator to config.paths[1] and enters state 3; dropping the mover ends any
    * updater control.
    */
   public final void startAttack() {
      movement.init(config.paths[1], config.scaleY);
      state = 3;
      holdTimer = config.wanderSpeed;
      this.pending = true;
      this.mover = null;
   }
   
   /**
    * stopWithFlag and stopIdle act the same; stopMoving differs only in leaving the isStopped
    * latch as it was.
    */
   public final void stopWithFlag() {
      this.mover = null;
      this.state = 0;
      this.setMotion(Motion.IDLE);
      this.angle = 0f;
      this.mode = -1;
      dirty = true;
   }
   
   public final void stopMoving() {
      this.mover = null;
      this.state = 0;
      this.setMotion(Motion.IDLE);
      this.angle = 0f;
      this.mode = -1;
   }
   
   public final void stopIdle() {
      this.mover = null;
      this.state = 0;
      this.setMotion(Motion.IDLE);
      this.angle = 0f;
      this.mode = -1;
      dirty = true;
   }
   
   public final float getWidth() {
      return radius;
   }
   
   public final int getImageIndex() {
      return imageIndex;
   }
   
   public final FishSpecies getConfig() {
      return config;
   }
   
   public final float getWeight() {
      return value;
   }
   
   public final Rectangle bodyBox = new Rectangle(0f, 0f);
   // get updated rectangle
   public final Body getBody() {
      // Rebuilds the rectangle only after update has enabled bodyBox, then disables it, so
      // repeated calls within one tick reuse the result.
      if (bodyBox.isEnabled()) {
         Rectangle rect = bodyBox;
         rect.reset();
         // Rotation comes before translation so the box turns about its own centre instead of the
         // world origin.
         rect.rotate(getRotationRadians());
         rect.translate(positionX, positionY);
         rect.setEnabled(false);
      }
      return bodyBox;
   }
   
   public final int getState() {
      return state;
   }
   
   public final Motion getMotion() {
      return motion;
   }

   public final boolean isPending() {
      return pending;
   }
   
   /**
    * The outgoing motion goes back to its pool before it is replaced; null is accepted and skipped
    * on the next swap.
    */
   public final void setMotion(Motion motion) {
      final Motion current = this.motion;
      if (current != null) {
         current.returnToPool();
      }
      this.motion = motion;
   }
}
