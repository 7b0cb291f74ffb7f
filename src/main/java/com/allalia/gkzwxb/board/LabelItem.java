/*
 * Tracks taps on one variant index: onTap adds one to count when the tapped index equals variant
 * and flags the owning Group dirty, while measure shows target followed by that variant's status
 * text. Its saved form is the base count and target, then variant.
 */
package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.ui.screen.Strings;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Item that counts taps on a specific variant and shows that variant's text.
 */
public final class LabelItem extends Item {

    private int variant;
    private String label;

    /** Constructs an empty item; fields are restored by {@link #load}. */
    public LabelItem(ShootingScene scene) {
        super(scene);
        type = 2;
        textLabel = scene.createLabelNoText(1);
    }

    /** Constructs an item with a target of one for the given variant. */
    public LabelItem(ShootingScene scene, int effect) {
        this(scene);
        target = 1;
        variant = effect;
        // The label depends on both variant and target, so it is built only after both are set.
        label = GunManager.getStatusText(variant, target);
    }

    @Override
    public final void measure() {
        textLabel.setText(Strings.getString(17) + target + " " + label);
        Alignment.placeAt(textLabel, 0.0F, 0.5F, 0.0F, 0.0F);
        width = textLabel.getWidth();
        height = textLabel.getHeight();
        originY = height * 0.5F;
    }

    @Override
    public final void load(ShootingScene scene, ArrayList args) {
        super.load(scene, args);
        variant = Integer.parseInt((String) args.remove(0));
        // Any stored variant outside 0 to 3 falls back to 0 before the label is rebuilt with the
        // loaded target.
        if (variant < 0 || variant > 3) {
            variant = 0;
        }
        label = GunManager.getStatusText(variant, target);
    }

    @Override
    public final void save(ArrayList list) {
        // The order must match load: base count and target first, then variant.
        super.save(list);
        list.add(Integer.toString(variant));
    }

    @Override
    protected final void drawShape(GL10 gl) {
        textLabel.draw(gl);
    }

    @Override
    public final void onTap(int tappedIdx) {
        // Count keeps rising past target; drawProgress caps the shown value, so count 3 with
        // target 1 reads 1 / 1.
        if (tappedIdx == variant) {
            count += 1;
            group.markDirty();
        }
    }
}
