/*
 * Sprite base whose drawing is split into hooks for subclasses. drawBase always runs first. Then
 * drawLocked runs when locked; otherwise, when visible, drawSelected runs while pressed and
 * drawIdle runs when not pressed.
 */
package com.allalia.gkzwxb.effects2;

import javax.microedition.khronos.opengles.GL10;

public class LockableSprite extends SpriteBase {
    protected boolean locked;

    public LockableSprite() {
    }

    public LockableSprite(float width, float height, int index) {
        super(width, height);
        this.setIndex(index);
    }

    @Override
    protected final void drawShape(GL10 gl) {
        // The locked branch ignores visible, so the locked hook is drawn even when the sprite is
        // hidden.
        if (this.locked) {
            drawBase(gl);
            drawLocked(gl);
        } else {
            // When unlocked but not visible, only the base is drawn.
            drawBase(gl);
            if (this.visible) {
                if (this.pressed) {
                    drawSelected(gl);
                } else {
                    drawIdle(gl);
                }
            }
        }
    }

    @Override
    public final void setLocked(boolean locked) {
        this.locked = locked;
    }
    
    @Override
    public final boolean hitTest(float x, float y) {
        // A locked sprite reports no hit for any point.
        return this.locked ? false : super.hitTest(x, y);
    }

    /**
     * All four hooks are empty here, so a plain LockableSprite draws nothing.
     */
    protected void drawBase(GL10 gl) {
    }

    @Override
    protected void drawLocked(GL10 gl) {
    }

    protected void drawSelected(GL10 gl) {
    }

    protected void drawIdle(GL10 gl) {
    }
    
    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
