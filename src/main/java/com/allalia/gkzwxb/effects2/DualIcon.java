package com.allalia.gkzwxb.effects2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * The two currency icons the product slots share: coins for even slots, shells for odd ones.
 */
public final class DualIcon {
    private TexturedQuad coin;
    private TexturedQuad shell;

    public DualIcon(ShootingScene scene) {
        coin = scene.getRegion(554);
        coin.adjustOffset(0f, 0.5f);
        shell = scene.getRegion(555);
        shell.adjustOffset(0f, 0.5f);
    }

    /**
     * Draws the slot's icon with its left middle at (x, y) and returns its width.
     */
    public final float draw(int slot, float x, float y, GL10 gl) {
        TexturedQuad icon = slot % 2 == 0 ? coin : shell;
        icon.setPosition(x, y);
        icon.draw(gl);
        return icon.getWidth();
    }
}
