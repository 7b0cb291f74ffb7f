package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws and sizes a TextButton from one of two sprite families. When reset() is true it uses the
 * active family, otherwise the idle family. Each family has normal, pressed and locked sprites.
 */
public final class ButtonSet  {

    private TexturedQuad idleSprite;

    private TexturedQuad activeLastSprite;

    private TexturedQuad hoverSprite;

    private TexturedQuad activeAltSprite;

    private TexturedQuad activeSprite;

    private TexturedQuad disabledSprite;

    public ButtonSet(ShootingScene owner) {
        idleSprite = owner.getRegion(107);
        hoverSprite = owner.getRegion(108);
        disabledSprite = owner.getRegion(106);
        activeSprite = owner.getRegion(104);
        activeAltSprite = owner.getRegion(105);
        activeLastSprite = owner.getRegion(103);
    }

    /**
     * Size comes only from activeSprite or idleSprite. The pressed and locked sprites are drawn at
     * their own size, so they should match these.
     */
    public final void layoutButton(TextButton button) {
        if (button.reset()) {
            button.setSize(activeSprite.getShearX(), activeSprite.getShearY());
        } else {
            button.setSize(idleSprite.getShearX(), idleSprite.getShearY());
        }
    }

    /**
     * Locked is tested before pressed, so a button that is both draws the locked sprite.
     */
    public final void drawButton(TextButton button, GL10 gl) {
        if (button.reset()) {
            if (button.isLocked()) {
                activeLastSprite.draw(gl);
            } else if (button.isPressed()) {
                activeAltSprite.draw(gl);
            } else {
                activeSprite.draw(gl);
            }
        } else if (button.isLocked()) {
            disabledSprite.draw(gl);
        } else if (button.isPressed()) {
            hoverSprite.draw(gl);
        } else {
            idleSprite.draw(gl);
        }
    }
}
