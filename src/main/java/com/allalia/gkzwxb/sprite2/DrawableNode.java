package com.allalia.gkzwxb.sprite2;

import javax.microedition.khronos.opengles.GL10;

/**
 * The DrawableNode is the base of drawable objects that are placed
 * through a Transformable.
 *
 */
public abstract class DrawableNode extends Transformable implements Drawable {

    public void drawContent(GL10 gl) {
        // Do nothing.
    }

    /**
     * Pushes a matrix and applies position, scale, rotation and offset.
     * The pushed matrix stays on the stack for the caller to pop.
     */
    public final void applyTransform(GL10 gl10) {
        // Pushes even for a hidden node, so the caller always pops; a hidden node adds no transform.
        gl10.glPushMatrix();
        if (!visible) {
            return;
        }

        gl10.glTranslatef(positionX, positionY, positionZ);

        if (scaleX != 1.0f || scaleY != 1.0f) {
            gl10.glScalef(scaleX, scaleY, 1);
        }
        if (rotation != 0.0f) {
            gl10.glRotatef(rotation, 0, 0, 1);
        }

        // Applied after scale and rotation, so the offset is scaled and rotated together with the
        // content.
        gl10.glTranslatef(offsetX, offsetY, 0);
    }
}
