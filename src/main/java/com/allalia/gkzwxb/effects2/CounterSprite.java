/*
 * Composite node showing a background region with a number label drawn over it. Its size comes
 * from the background, and setValue changes the number shown.
 */
package com.allalia.gkzwxb.effects2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class CounterSprite extends CompositeNode {
    private TexturedQuad sprite;
    private NumberLabel counter;

    public CounterSprite(ShootingScene host) {
        this.sprite = host.getRegion(550);
        this.counter = NumberLabel.create(host.getTextureInfo(393));
        // The label shows 0 until setValue is called.
        this.counter.setInt(0);
        // Width and height copy the background's size; the label placed at (36, 6) does not add to
        // them.
        this.width = this.sprite.getWidth();
        this.height = this.sprite.getHeight();
        this.counter.setPivot(0.0f, 0.0f);
        this.counter.setPosition(36.0f, 6.0f);
    }

    public final void setValue(int value) {
        // Negative values are shown as 0.
        if (value < 0) {
            this.counter.setLong(0L);
        } else {
            this.counter.setLong(value);
        }
    }

    @Override
    protected final void drawShape(GL10 gl) {
        // The background is drawn first and then the label, so the digits appear on top.
        this.sprite.draw(gl);
        this.counter.draw(gl);
    }
}
