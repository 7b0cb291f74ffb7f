/*
 * Pools short-lived reward effects (ShooterSprite), sparks (FadeSprite) and a debris emitter. Each
 * spawn method reuses a free item or builds one, configures it and adds it to its active list.
 * When 32 effects are already active, the reward the effect stands for is paid at once instead.
 * update advances everything, pays each finished effect's reward by its mode, and moves finished
 * effects and faded sparks to their free lists. draw paints debris first, then effects, then
 * sparks on top.
 */
package com.game.shooter.combat;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.render.ParticleRenderer;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.render.buffer.SpriteGroup;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.Entity;
import com.allalia.gkzwxb.wheel.FadeSprite;
import com.allalia.gkzwxb.wheel.ShooterSprite;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class ParticleSystem extends Entity {
    private ObjectList activeEffects;
    private ObjectList freeEffects;
    private ObjectList activeSparks;
    private ObjectList freeSparks;
    private TexturedQuad[] pieceSprites;
    private PlayerData coins;
    private GameLayer gameLayer;
    private ParticleRenderer debrisEmitter;
    private float sparkSize;
    private float sparkSpread;
    private float smokeSize;
    private float smokeSpread;
    private SpriteGroup spriteGroup;
    private TexturedQuad flashSprite;

    public ParticleSystem(final ShootingScene pScene, final GameLayer pGameLayer) {
        super(pScene);
        this.coins = pScene.getCoins();
        this.gameLayer = pGameLayer;
        this.debrisEmitter = new ParticleRenderer(pScene.getTextureInfo(599));
        // Six frames come from atlas sprites 308 through 313; the group is centered and drawn at
        // 0.6 scale.
        TexturedQuad[] frames = new TexturedQuad[6];

        for (int i = 0; i < frames.length; ++i) {
            frames[i] = new TexturedQuad(pScene.atlas.spriteAt(i + 308));
        }

        this.spriteGroup = new SpriteGroup(frames);
        this.spriteGroup.centerPivot();
        this.spriteGroup.setUniformScale(0.6F);
        this.flashSprite = pScene.getRegion(555);
        this.flashSprite.centerPivot();
        this.activeEffects = new ObjectList(new ShooterSprite[32]);
        this.freeEffects = new ObjectList(new ShooterSprite[32]);
        this.activeSparks = new ObjectList(new FadeSprite[32]);
        this.freeSparks = new ObjectList(new FadeSprite[32]);
        this.pieceSprites = new TexturedQuad[3];
        this.pieceSprites[0] = this.context.getCenteredRegion(644);
        this.pieceSprites[1] = this.context.getCenteredRegion(30);
        this.pieceSprites[2] = this.context.getCenteredRegion(364);
        // Segment sizes are converted once into screen units: the explosion segment uses 0.17 and
        // the smoke segment 0.92 of the x conversion, and both spread values come from
        // toScreenY(0).
        this.sparkSize = ShootingScene.toScreenX(0.17F);
        this.sparkSpread = ShootingScene.toScreenY(0.0F);
        this.smokeSize = ShootingScene.toScreenX(0.92F);
        this.smokeSpread = ShootingScene.toScreenY(0.0F);
    }

    /**
     * 优先复用空闲的特效
     *
     * @return
     */
    private ShooterSprite obtainEffect() {
        ShooterSprite effect;
        // Takes the most recently freed effect, so removal is from the list end, and resets it
        // before reuse; new effects share the group, piece and flash sprites.
        int freeCount = this.freeEffects.size();
        if (freeCount > 0) {
            effect = (ShooterSprite) this.freeEffects.removeAt(freeCount - 1);
            effect.reset();
        } else {
            effect = new ShooterSprite(this.spriteGroup, this.pieceSprites,
                    this.flashSprite);
        }

        return effect;
    }

    /**
     * 喷出粒子
     *
     * @param pX
     * @param pY
     * @param pDx
     * @param pDy
     * @param pForce
     */
    private void spawnDebris(final float pX, final float pY, final float pDx,
                             final float pDy, final float pForce) {
        // Emits at most two particles per call and stops early once the emitter reports full.
        for (int i = 0; i < 2 && !this.debrisEmitter.isFull(); ++i) {
            float angle = RandomUtils.randomFloatUpTo(6.2831855F);
            // Random speed in 44..66 (55 times 0.8..1.2) along a random angle of 0..2pi.
            float speed = 55.0F
                    * RandomUtils.randomFloatInRange(0.8F, 1.2F);
            // The push is against the segment direction scaled by pForce; spawn calls pass 0, so
            // only the random part remains, while update passes 2, so a direction of (1, 0) shifts
            // the velocity by -2 on x.
            float velocityX = -pDx * pForce + FloatMath.cos(angle) * speed;
            float velocityY = -pDy * pForce + FloatMath.sin(angle) * speed;
            float magnitude = (float) Math.sqrt(Math.pow(velocityX, 2.0D) + Math.pow(velocityY, 2.0D));
            // The emitter gets a unit direction (cos, sin of the angle offset by pi/2) and the
            // speed as a separate magnitude.
            float direction = (float) (GeomUtils.angleOfVector(velocityX, velocityY, magnitude) + Math.PI / 2D);
            // Each particle lives for a random 1.2..1.5.
            float life = RandomUtils.randomFloatInRange(1.2F, 1.5F);
            this.debrisEmitter.emit(pX, pY, FloatMath.cos(direction),
                    FloatMath.sin(direction), magnitude, life);
        }

    }

    public final void spawnExplosion(final float pX, final float pY,
                                     final int pEnergy) {
        // When 32 effects are active, the reward is applied at once instead of after the
        // animation, so overflow never drops coins.
        if (this.activeEffects.size() < 32) {
            ShooterSprite effect = this.obtainEffect();
            // Mode 0 carries pEnergy as its level; update pays it through restoreCoins when the
            // effect ends.
            effect.mode = 0;
            effect.level = pEnergy;
            effect.prepare();
            LinePath segment = effect.path;
            segment.setSegment(pX, pY, this.sparkSize, this.sparkSpread);
            this.spawnDebris(pX, pY, segment.getDirX(), segment.getDirY(), 0.0F);
            this.activeEffects.add(effect);
        } else {
            // 特效已满时直接结算
            this.coins.restoreCoins(pEnergy);
            this.context.playEffectAsync(4);
        }

        // The spark cap is checked on its own, so an explosion can still get a spark when effects
        // are full; when sparks are full, none is added and nothing else happens.
        if (this.activeSparks.size() < 32) {
            int freeCount = this.freeSparks.size();
            FadeSprite spark;
            if (freeCount > 0) {
                spark = (FadeSprite) this.freeSparks.removeAt(freeCount - 1);
            } else {
                spark = new FadeSprite(this.context);
            }

            // reset sets both recycled and new sparks from the position and energy.
            spark.reset(pX, pY, pEnergy);
            this.activeSparks.add(spark);
        }

    }

    public final void spawnSmoke(final int pPoints, final float pX,
                                 final float pY) {
        if (this.activeEffects.size() < 32) {
            ShooterSprite effect = this.obtainEffect();
            // Mode 1 carries the points paid as shells on completion or, when full, directly
            // through the else branch.
            effect.mode = 1;
            effect.score = pPoints;
            LinePath segment = effect.path;
            segment.setSegment(pX, pY, this.smokeSize, this.smokeSpread);
            this.spawnDebris(pX, pY, segment.getDirX(), segment.getDirY(), 0.0F);
            this.activeEffects.add(effect);
        } else {
            this.coins.addShellsCurrent(pPoints);
        }
    }

    public final void spawnFlash(final int pVariant, final float pOriginX,
                                 final float pOriginY, final float pArmX, final float pArmY) {
        // Variants outside 0..3 are ignored, with no effect and no game layer call.
        if (pVariant >= 0 && pVariant <= 3) {
            if (this.activeEffects.size() < 32) {
                ShooterSprite effect = this.obtainEffect();
                // Mode 2 uses the caller's arm values as the segment's third and fourth arguments
                // instead of the stored sizes.
                effect.mode = 2;
                effect.variant = pVariant;
                LinePath segment = effect.path;
                segment.setSegment(pOriginX, pOriginY, pArmX, pArmY);
                this.spawnDebris(pOriginX, pOriginY, segment.getDirX(),
                        segment.getDirY(), 0.0F);
                this.activeEffects.add(effect);
            } else {
                this.gameLayer.addSlotItem(pVariant);
            }
        }
    }

    /**
     * 更新
     *
     * @param pScene
     */
    public final void update(final ShootingScene pScene) {
        // Debris is advanced before effects, so particles spawned below first move on the next
        // update.
        this.debrisEmitter.update(pScene);
        Iterator effects = this.activeEffects.iterator();

        while (effects.hasNext()) {
            ShooterSprite effect = (ShooterSprite) effects.next();
            effect.updateStage(pScene);
            if (effect.isDone()) {
                // 特效结束时按类型结算
                switch (effect.mode) {
                    case 0:
                        this.coins.restoreCoins(effect.level);
                        this.context.playEffectAsync(4);
                        break;
                    case 1:
                        this.coins.addShellsCurrent(effect.score);
                        break;
                    case 2:
                        this.gameLayer.addSlotItem(effect.variant);
                        break;
                    default:
                        break;
                }

                // Removed through the iterator so the loop continues safely, then kept for reuse
                // by obtainEffect.
                effects.remove();
                this.freeEffects.add(effect);
            } else {
                // Effects still running leave a debris trail at their current position on each
                // elapsed period, pushed with force 2.
                if (effect.isPeriodElapsed(pScene)) {
                    LinePath segment = effect.path;
                    this.spawnDebris(effect.positionX, effect.positionY, segment.getDirX(),
                            segment.getDirY(), 2.0F);
                }
            }
        }

        Iterator sparks = this.activeSparks.iterator();

        while (sparks.hasNext()) {
            FadeSprite spark = (FadeSprite) sparks.next();
            spark.update(pScene);
            // Faded sparks go back to the free list, where spawnExplosion takes them from the end.
            if (spark.isFaded()) {
                sparks.remove();
                this.freeSparks.add(spark);
            }
        }

    }

    public final void draw(final GL10 pGl) {
        // Draw order sets the layering: debris under effects, and sparks over both.
        this.debrisEmitter.draw(pGl);
        Iterator iterator = this.activeEffects.iterator();

        while (iterator.hasNext()) {
            ShooterSprite effect = (ShooterSprite) iterator.next();
            effect.draw(pGl);
        }

        iterator = this.activeSparks.iterator();

        while (iterator.hasNext()) {
            FadeSprite spark = (FadeSprite) iterator.next();
            spark.draw(pGl);
        }

    }
}
