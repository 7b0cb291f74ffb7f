/*
 * Button with a centred text label that takes its background and size from a shared ButtonSet. The
 * constructor sizes the button through the set, then places the label at its centre. At draw time,
 * drawBase paints the state background from the set, and the state methods draw the label.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.effects2.LockableSprite;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public class TextButton extends LockableSprite {

    protected ButtonSet owner;

    protected TextLabel label;

    /**
     * Selects which sprite family ButtonSet uses for both size and drawing. It is fixed at
     * construction because nothing here changes it.
     */
    protected boolean enabled;

    public TextButton(ButtonSet owner, ShootingScene scene, String text, boolean enabled, int index) {
        this.enabled = enabled;
        this.owner = owner;
        // Must run before the label is placed, because the placement reads the width and height
        // set through setSize.
        owner.layoutButton(this);
        centerPivot();
        label = scene.createLabel(1, text);
        label.setPivot(0.5f, 0.5f);
        // The index is stored on the inherited field, which ButtonGroup listeners read to tell
        // buttons apart.
        this.index = index;
        // Centred using the size that layoutButton just set.
        label.setPosition(width * 0.5f, height * 0.5f);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void drawBase(GL10 gl) {
        owner.drawButton(this, gl);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void drawLocked(GL10 gl) {
        label.draw(gl);
    }

    @Override
    protected void drawSelected(GL10 gl) {
        label.draw(gl);
    }

    @Override
    protected void drawIdle(GL10 gl) {
        label.draw(gl);
    }
}
