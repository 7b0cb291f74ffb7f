package com.allalia.gkzwxb.sprite2;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable object in an OpenGL scene.
 */
public interface Drawable {

    /**
     * Draws the drawable on the current GL surface.
     *
     * @param gl the GL context
     */
    void draw(GL10 gl);

}
