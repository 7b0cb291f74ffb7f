/*
 * Draws a SpriteGroup of textured quads whose shown index comes from a ScrollIndex. step advances
 * the player by the scene's time scale and copies its index into drawIndex, and draw skips drawing
 * once the player reports it has finished.
 */
package com.allalia.gkzwxb.wheel.anim;

import com.mitevik.shooter.ScrollIndex;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.render.buffer.SpriteGroup;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class PausableAnimation extends SpriteGroup implements SceneAttachable {
    protected ScrollIndex player;

    public PausableAnimation(TexturedQuad[] quads, float speed) {
        super(quads);
        // The player gets the last quad index, quads.length - 1, along with the speed.
        this.player = new ScrollIndex(quads.length - 1, speed);
    }

    public final void setRepeatCount(int count) {
        this.player.setRepeatCount(count);
    }

    @Override
    public final void step(Scene scene) {
        this.player.advance(scene.getTimeScale());
        // drawIndex is set only here, so the shown quad changes only when the scene steps this
        // object.
        this.drawIndex = this.player.getIndex();
    }

    public final ScrollIndex getPlayer() {
        return this.player;
    }

    @Override
    public final void draw(GL10 gl) {
        if (!this.player.isFinished()) {
            super.draw(gl);
        }
    }
}
