/*
 * State sprite that, while locked, draws only a separate locked image and rejects hits. When
 * unlocked, it falls back to the normal StateSprite drawing and hit testing.
 */
package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

public final class LockOverlaySprite extends StateSprite {
    /**
     * Starts false, so a new sprite is unlocked and draws its state images.
     */
    private boolean locked;
    private DrawableNode lockedSprite;

    public LockOverlaySprite(Sprite pressedImage, Sprite normalImage, Sprite lockedImage) {
        // normalImage is the base image and pressedImage the pressed one, with index 0.
        super(normalImage, pressedImage, 0);
        // The locked image gets its own quad so it can be drawn in place of the state images.
        this.lockedSprite = new TexturedQuad(lockedImage);
    }

    @Override
    protected final void drawShape(GL10 gl) {
        if (this.locked) {
            this.lockedSprite.draw(gl);
        } else {
            super.drawShape(gl);
        }
    }
    
    @Override
    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public final boolean hitTest(float x, float y) {
        // While locked, hitTest is false for any coordinates.
        return this.locked ? false : super.hitTest(x, y);
    }
    
    @Override
    public final boolean isLocked() {
        return this.locked;
    }
}
