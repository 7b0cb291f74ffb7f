package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.sprite.composite.CompositeNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button: a node of width by height that a ButtonGroup hit-tests, presses and releases, and
 * whose index tells the listener which button was clicked.
 */
public abstract class SpriteBase extends CompositeNode {
    protected int index;
    protected boolean pressed;
    /** Extra touch area around the button on every side, in local units. */
    protected float margin;

    public SpriteBase() {
    }

    public SpriteBase(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * True when the point, taken into local units, lies inside the button grown by margin.
     */
    public boolean hitTest(float x, float y) {
        float localX = toLocalX(x);
        float localY = toLocalY(y);
        return localX >= -margin && localX <= width + margin && localY >= -margin
                && localY <= height + margin;
    }

    public final void press() {
        pressed = true;
    }

    public final void cancelPress() {
        pressed = false;
    }

    public final void release() {
        pressed = false;
    }

    public final boolean isPressed() {
        return pressed;
    }

    /**
     * Called on the clicked button before the listener hears of the click.
     */
    public void onClick() {
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setMargin(float margin) {
        this.margin = margin;
    }

    public void setLocked(boolean locked) {
    }

    public boolean isLocked() {
        return false;
    }

    protected void drawLocked(GL10 gl) {
    }
}
