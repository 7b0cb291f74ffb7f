package com.allalia.gkzwxb.sprite.composite;

import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.sprite2.DrawableNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable node whose content is drawn by subclasses under its transformation.
 *
 */
public abstract class CompositeNode extends DrawableNode {

    /**
     * Creates a new composite.
     *
     * @param first a Drawable in the model
     * @param second a Drawable in the model
     */
    public static CompositeNode combine(Drawable first, Drawable second) {
        // The first drawable is drawn before the second.
        return new PairNode(first, second);
    }

    protected abstract void drawShape(GL10 gl);

    /**
     * Applies alpha and transformation and draws the content.
     *
     * @param gl the graphics library context to render to
     */
    @Override
    public void draw(GL10 gl) {
        if (!this.visible) {
            return;
        }

        // The colour is set only when alpha differs from 1, and reset to opaque white afterwards.
        final boolean f = this.alpha != 1.0f;
        if (f) {
            gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
        }

        gl.glPushMatrix();
        gl.glTranslatef(this.positionX, this.positionY, this.positionZ);

        // Rotates before scaling, the reverse of applyTransform. With unequal scaleX and scaleY
        // this gives a different shape.
        if (this.rotation != 0.0f) {
            gl.glRotatef(this.rotation, 0, 0, 1);
        }
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            gl.glScalef(this.scaleX, this.scaleY, 1);
        }

        gl.glTranslatef(offsetX, offsetY, 0);

        // Subclasses draw in this node's space, and children apply their own transforms on top of
        // it.
        drawShape(gl);
        gl.glPopMatrix();
        if (f) gl.glColor4f(1, 1, 1, 1);
    }

    @Override
    public final void drawContent(GL10 gl) {
        // Draws without visibility, alpha or transform; the caller provides those.
        drawShape(gl);
    }
}
