package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite with two images that flips its enabled flag on every tick and reports the new value to
 * its listener.
 */
public final class ToggleSprite extends StateSprite {
    private boolean enabled;
    private ToggleListener listener;

    public ToggleSprite(Sprite image, Sprite altImage, boolean enabled, ToggleListener listener) {
        super(image, altImage, 1);
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        // Hidden sprites draw nothing; otherwise enabled picks activeImage and disabled picks
        // baseImage.
        if (visible) {
            if (enabled) {
                activeImage.draw(gl);
            } else {
                baseImage.draw(gl);
            }
        }
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public final void onTick() {
        super.onTick();
        enabled = !enabled;
        // The listener gets the value after the flip, which is the state now being drawn.
        listener.onToggle(enabled);
    }
}
