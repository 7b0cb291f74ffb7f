/*
 * Animates a dart that travels in a straight line from a start point to an end point, stays there
 * for a while, then goes inactive. launch arms it in phase 0; the next update moves it to phase 1,
 * which advances it along the line and clamps it at the end point before switching to phase 3.
 * Phase 3 counts the lifetime down and then returns to phase 4, which means inactive, so update,
 * drawShape and isActive all skip it. Only phase 1 draws the tail sprite.
 */
package com.game.shooter.widget.parts;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.GeomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class Dart extends CompositeNode implements SceneAttachable {
    private TexturedQuad headSprite;
    private TexturedQuad tailSprite;
    private TexturedQuad trailSprite;
    private int phase;
    private float startX;
    private float startY;
    private float travelDistance;
    private float travelled;
    private float dirX;
    private float dirY;
    private float lifetime = 8.0F;

    /**
     * 创建一个 Dart
     *
     * @param pScene
     */
    public Dart(final ShootingScene pScene) {
        this.headSprite = pScene.getRegion(630);
        this.headSprite.setOffset(-49.0F, -76.0F);
        this.tailSprite = pScene.getRegion(632);
        this.tailSprite.setOffset(-49.0F, -76.0F);
        this.trailSprite = pScene.getRegion(644);
        this.trailSprite.centerPivot();
        this.trailSprite.setPosition(-30.0F, 10.0F);

        // Starts inactive, so nothing moves or draws until launch is called.
        this.phase = 4;
    }

    /**
     * 更新 dart
     *
     * @param pScene
     */
    public final void update(final ShootingScene pScene) {
        if (this.phase != 4) {
            switch (this.phase) {
                case 0:
                    this.phase = 1;
                    break;
                case 1:
                    // Moves 9 units per unit of frame delta. For a 90-unit path with delta 1, the
                    // tenth update reaches exactly 90 and stays in phase 1; the eleventh reaches
                    // 99, exceeds 90 and snaps to the end.
                    this.travelled += 9.0F * pScene.getFrameDelta();
                    if (this.travelled > this.travelDistance) {
                        this.phase = 3;
                        // Clamps to the exact end point instead of overshooting by the last step.
                        this.positionX = startX + this.dirX * this.travelDistance;
                        this.positionY = startY + this.dirY * this.travelDistance;
                    } else {
                        this.positionX = this.startX + this.dirX * this.travelled;
                        this.positionY = this.startY + this.dirY * this.travelled;
                    }

                    break;
                case 3:
                    // Counts down in frame-delta units from 8 and goes inactive once below zero.
                    this.lifetime -= pScene.getFrameDelta();
                    if (this.lifetime < 0.0F) {
                        this.phase = 4;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void step(final Scene pScene) {
        this.update((ShootingScene) pScene);
    }

    @Override
    protected final void drawShape(final GL10 pGl) {
        if (this.phase != 4) {
            switch (this.phase) {
                case 0:
                    this.trailSprite.draw(pGl);
                    this.headSprite.draw(pGl);
                    break;
                case 1:
                    this.trailSprite.draw(pGl);
                    this.tailSprite.draw(pGl);
                    this.headSprite.draw(pGl);
                    break;
                case 3:
                    this.trailSprite.draw(pGl);
                    this.headSprite.draw(pGl);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判定飞镖是否仍在运行
     *
     * @return
     */
    public final boolean isActive() {
        return this.phase != 4;
    }

    /**
     * 喷射
     *
     * @param pStartX
     * @param pStartY
     * @param pEndX
     * @param pEndY
     */
    public final void launch(final float pStartX, final float pStartY, final float pEndX,
                             final float pEndY) {
        // Restores full opacity so a reused dart is visible again.
        this.alpha = 1.0F;
        this.startX = pStartX;
        this.positionX = pStartX;
        this.startY = pStartY;
        this.positionY = pStartY;
        float distance = GeomUtils.distance(this.startX, this.startY, pEndX, pEndY);
        float angle = (float) GeomUtils.angleOfVector(pEndX - this.startX, pEndY - this.startY,
                distance);
        this.travelDistance = distance;
        this.travelled = 0.0F;
        // The direction is stored as (-sin, cos) of the angle, and update scales it by the
        // distance travelled.
        this.dirX = -FloatMath.sin(angle);
        this.dirY = FloatMath.cos(angle);
        // Relaunching refills the lifetime, so a reused dart lingers the full time again.
        this.lifetime = 8.0F;
        this.phase = 0;
    }
}
