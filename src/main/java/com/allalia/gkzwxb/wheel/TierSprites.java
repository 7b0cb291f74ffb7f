/*
 * Holds the sprites for three size tiers chosen by level: below 3, 3 to 4, and 5 or more.
 * drawFrame draws the shared QuadBuffer at frame 0, 1 or 2 for those same bands. drawScaled draws
 * the matching static sprite scaled to a target width.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.render.buffer.QuadBuffer;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class TierSprites {
    private TexturedQuad tier3Sprite;

    private TexturedQuad tier4Sprite;

    private TexturedQuad tier5Sprite;

    private QuadBuffer animator;

    public TierSprites(ShootingScene scene) {
        this.tier3Sprite = scene.getRegion(390);
        this.tier3Sprite.centerPivot();

        this.tier4Sprite = scene.getRegion(389);
        this.tier4Sprite.centerPivot();

        this.tier5Sprite = scene.getRegion(219);
        this.tier5Sprite.centerPivot();

        this.animator = new QuadBuffer(scene.getTextureInfo(102));
        this.animator.setPivot(0.5f, 1f);
    }

    public final void drawFrame(GL10 glContext, int levelIndex) {
        // Levels 0 to 2 and negative levels give frame 0, levels 3 and 4 give frame 1, and
        // anything higher gives frame 2, so level 4 gives 1.
        int frameIndex = (levelIndex < 3) ? 0 :
            (levelIndex < 5) ? 1 : 2;

        this.animator.setFrame(frameIndex);
        this.animator.draw(glContext);
    }

    public final void drawScaled(GL10 gl, int level, float targetWidth, float scale) {
        if (level < 3) {
            // Scales the current matrix so the sprite's width becomes targetWidth * scale: a
            // width of 40, a target of 80 and a scale of 0.55 give a factor of 1.1. The caller
            // must push and pop the matrix.
            float scaleFactor = targetWidth / tier3Sprite.getWidth() * scale;
            gl.glScalef(scaleFactor, scaleFactor, 1);
            tier3Sprite.draw(gl);
        } else if (level < 5) {
            // This applies the same width scaling as the first tier, for levels 3 and 4.
            float scaleFactor = targetWidth / tier4Sprite.getWidth() * scale;
            gl.glScalef(scaleFactor, scaleFactor, 1);
            tier4Sprite.draw(gl);
        } else {
            // Every level of 5 or more falls here, with no upper bound.
            float scaleFactor = targetWidth / tier5Sprite.getWidth() * scale;
            gl.glScalef(scaleFactor, scaleFactor, 1);
            tier5Sprite.draw(gl);
        }
    }
}
