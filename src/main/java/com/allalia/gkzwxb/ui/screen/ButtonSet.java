/*
 * Shares six background sprites among every TextButton built with this set, so buttons hold no
 * background sprites of their own. TextButton calls layoutButton from its constructor to take its
 * size, and drawButton from drawBase to paint the background for its current state.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws and sizes a TextButton from one of two sprite families. When isEnabled() is true it uses
 * the active family, otherwise the idle family. Each family has normal, pressed and locked sprites.
 */
public final class ButtonSet  {

    private TexturedQuad idleSprite;

    private TexturedQuad activeLockedSprite;

    private TexturedQuad idlePressedSprite;

    private TexturedQuad activePressedSprite;

    private TexturedQuad activeSprite;

    private TexturedQuad idleLockedSprite;

    public ButtonSet(ShootingScene owner) {
        idleSprite = owner.getRegion(107);
        idlePressedSprite = owner.getRegion(108);
        idleLockedSprite = owner.getRegion(106);
        activeSprite = owner.getRegion(104);
        activePressedSprite = owner.getRegion(105);
        activeLockedSprite = owner.getRegion(103);
    }

    /**
     * Only the normal sprite of each family sets the size; the pressed and locked sprites are
     * never measured.
     */
    public final void layoutButton(TextButton button) {
        if (button.isEnabled()) {
            button.setSize(activeSprite.getWidth(), activeSprite.getHeight());
        } else {
            button.setSize(idleSprite.getWidth(), idleSprite.getHeight());
        }
    }

    /**
     * Locked is checked before pressed, so a locked button never shows its pressed sprite, in
     * either family.
     */
    public final void drawButton(TextButton button, GL10 gl) {
        if (button.isEnabled()) {
            if (button.isLocked()) {
                activeLockedSprite.draw(gl);
            } else if (button.isPressed()) {
                activePressedSprite.draw(gl);
            } else {
                activeSprite.draw(gl);
            }
        } else if (button.isLocked()) {
            idleLockedSprite.draw(gl);
        } else if (button.isPressed()) {
            idlePressedSprite.draw(gl);
        } else {
            idleSprite.draw(gl);
        }
    }
}
