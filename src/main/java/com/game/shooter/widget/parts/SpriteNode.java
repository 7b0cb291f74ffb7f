/*
 * Draws a sprite with a circular stencil and a dark overlay. The circle, 0.475 times the sprite
 * width in radius, is written to the stencil under the node's transform; the screen-sized black
 * overlay is drawn while the stencil is active; then the stencil is turned off and the sprite is
 * drawn on top. setFade drives both the sprite's and the overlay's alpha.
 */
package com.game.shooter.widget.parts;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.render.shape.CircleFan;
import com.allalia.gkzwxb.sprite.textured.ColoredQuad;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.StencilUtils;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteNode extends DrawableNode {
    private ColoredQuad frame;
    private CircleFan shape;
    private TexturedQuad sprite;

    /**
     * 创建一个新的 SpriteNode
     *
     * @param pScene
     */
    public SpriteNode(final ShootingScene pScene) {
        super();
        float sizeX = pScene.getScaleX();
        float sizeY = pScene.getScaleY();
        this.frame = new ColoredQuad(sizeX, sizeY, (byte) 0);
        this.sprite = pScene.getCenteredRegion(629);
        // The radius is just under half the sprite width: a 100-unit sprite gives 47.5.
        this.shape = new CircleFan(this.sprite.getWidth() * 0.475F, (byte) 0);
        this.width = this.height = this.sprite.getWidth();
        // The node is a square of the sprite's width, with its origin at the center.
        this.originX = this.originY = 0.5F * this.width;
        this.setOverlaySize(sizeX, sizeY);
    }

    public final float getFade() {
        return this.sprite.alpha;
    }

    public final void setFade(final float pFade) {
        // The fade drives alpha: the sprite gets it, and the black overlay gets half of it, e.g.
        // 1.0 gives overlay alpha 0.5.
        this.sprite.alpha = pFade;
        this.frame.setColors(0.0F, 0.0F, 0.0F, 0.5F * pFade);
    }

    @Override
    public final void draw(final GL10 pGl) {
        // 先用圆形写入模板，再画半透明遮罩，最后画精灵
        pGl.glPushMatrix();
        pGl.glTranslatef(this.positionX, this.positionY, this.positionZ);
        // Scaling is skipped when both factors are 1.
        if (this.scaleX != 1.0F || this.scaleY != 1.0F) {
            pGl.glScalef(this.scaleX, this.scaleY, 1.0F);
        }

        pGl.glTranslatef(this.offsetX, this.offsetY, 0.0F);
        StencilUtils.drawStencil(pGl, this.shape);
        // The matrix is popped before the overlay, so the overlay is drawn in the outer screen
        // transform, not moved with the node.
        pGl.glPopMatrix();
        this.frame.draw(pGl);
        StencilUtils.disableStencil(pGl);
        pGl.glPushMatrix();
        pGl.glTranslatef(this.positionX, this.positionY, this.positionZ);
        if (this.scaleX != 1.0F || this.scaleY != 1.0F) {
            pGl.glScalef(this.scaleX, this.scaleY, 1.0F);
        }

        pGl.glTranslatef(this.offsetX, this.offsetY, 0.0F);
        this.sprite.draw(pGl);
        pGl.glPopMatrix();
    }

    public final void setOverlaySize(final float pWidth, final float pHeight) {
        this.frame.setExtent(pWidth, pHeight);
        // Resizes the overlay and then fits it through the scene helper, so the constructor and
        // later callers get the same sizing.
        ShootingScene.fitToScreen(this.frame);
    }
}
