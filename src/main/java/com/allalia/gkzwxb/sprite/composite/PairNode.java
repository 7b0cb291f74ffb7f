/*
 * Draws two Drawables inside the transform and alpha that CompositeNode.draw sets up, with second
 * drawn after first.
 */
package com.allalia.gkzwxb.sprite.composite;

import com.allalia.gkzwxb.sprite2.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class PairNode extends CompositeNode {

    private Drawable first, second;

    public PairNode(Drawable first, Drawable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        first.draw(gl);
        second.draw(gl);
    }

}
