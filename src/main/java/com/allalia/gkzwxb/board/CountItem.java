package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.ui.screen.Strings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Item whose count grows by the amounts passed to {@link #addCount(int)}.
 */
public final class CountItem extends Item {

    /** Constructs an empty item; display text is set via {@link #measure()}. */
    public CountItem(ShootingScene scene) {
        super(scene);
        // Type 1 is the tag Group.load uses to rebuild a CountItem.
        type = 1;
        textLabel = scene.createLabelNoText(1);
    }

    /** Constructs an item with a fixed target quantity. */
    public CountItem(ShootingScene scene, int value) {
        this(scene);
        target = value;
    }

    @Override
    public final void measure() {
        textLabel.setText(Strings.getString(17) + target + Strings.getString(18));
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
    public final void addCount(int value) {
        // Not clamped, so a negative value lowers the count. group must be set first by Group's
        // constructor or load, otherwise this throws NullPointerException.
        count += value;
        group.markDirty();
    }
}
