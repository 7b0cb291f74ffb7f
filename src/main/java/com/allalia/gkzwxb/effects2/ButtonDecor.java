/*
 * Draws extra imagery for a control: a hint quad while the control is disabled but still drawing
 * itself, and a decor quad while it is selected.
 */
package com.allalia.gkzwxb.effects2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.Sprite;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class ButtonDecor {
    private TexturedQuad sprite;
    private TexturedQuad hint;
    
    public ButtonDecor(TexturedQuad sprite) {
        this.sprite = sprite;
    }
    
    /**
     * Only this constructor creates the hint; with the one-argument constructor hint stays null,
     * so drawHint needs an instance built here.
     */
    public ButtonDecor(TexturedQuad sprite, ShootingScene host) {
        this.sprite = sprite;
        this.hint = host.getRegion(408);
        this.hint.centerPivot();
        this.hint.setPosition(33.0f, -18.5f);
    }
    
    public final void drawHint(Sprite control, GL10 gl) {
        if (!control.getEnabled() && control.getDrawSelf()) {
            this.hint.draw(gl);
        }
    }
    
    public final void drawSprite(Sprite control, GL10 gl) {
        // The decor quad appears only while the control reports itself selected.
        if (control.getSelected()) {
            this.sprite.draw(gl);
        }
    }
}
