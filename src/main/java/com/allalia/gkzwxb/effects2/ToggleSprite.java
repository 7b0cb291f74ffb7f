package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite with two images that flips its on flag on every click and reports the new value to
 * its listener.
 */
public final class ToggleSprite extends StateSprite {
    private boolean on;
    private ToggleListener listener;

    public ToggleSprite(Sprite image, Sprite altImage, boolean on, ToggleListener listener) {
        super(image, altImage, 1);
        this.on = on;
        this.listener = listener;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        // Hidden sprites draw nothing; otherwise on picks activeImage and off picks baseImage.
        if (visible) {
            if (on) {
                activeImage.draw(gl);
            } else {
                baseImage.draw(gl);
            }
        }
    }
    
    public final void setOn(boolean on) {
        this.on = on;
    }
    
    @Override
    public final void onClick() {
        super.onClick();
        on = !on;
        // The listener gets the value after the flip, which is the state now being drawn.
        listener.onToggle(on);
    }
}
