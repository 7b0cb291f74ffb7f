/*
 * Counts activations: each onActivate adds one to count and flags the owning Group dirty, and
 * measure shows target between two fixed strings. It adds no saved fields, so Group restores type
 * 5 from the base count and target alone.
 */
package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.ui.screen.Strings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Item whose count grows by one on each {@link #onActivate()}.
 */
public final class TokenItem extends Item {

    public TokenItem(ShootingScene scene) {
        super(scene);
        type = 5;
        textLabel = scene.createLabelNoText(1);
    }

    /**
     * The byte argument is never read; target is fixed at one.
     */
    public TokenItem(ShootingScene scene, byte unused) {
        this(scene);
        target = 1;
    }

    @Override
    public final void measure() {
        textLabel.setText(Strings.getString(17) + target + Strings.getString(19));
        Alignment.placeAt(textLabel, 0.0F, 0.5F, 0.0F, 0.0F);
        width = textLabel.getWidth();
        height = textLabel.getHeight();
        originY = height * 0.5F;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        textLabel.draw(gl);
    }

    @Override
    public final void onActivate() {
        count += 1;
        group.markDirty();
    }
}
