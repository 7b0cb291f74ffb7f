package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.ui.screen.Strings;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Item that shows a label, an icon chosen by index and a second label.
 */
public final class SlotItem extends Item {

    private TexturedQuad iconSprite;
    private int iconIndex;

    /** Constructs an empty item; text layers are allocated but set later. */
    public SlotItem(ShootingScene scene) {
        // Type 0 is the tag Group.load uses to rebuild a SlotItem.
        super(scene);
        type = 0;
        textLabel = scene.createLabelNoText(1);
        valueLabel = scene.createLabelNoText(1);
    }

    /**
     * Constructs a populated item.
     *
     * @param quantity  Required count.
     * @param weaponIdx Index of the icon, as passed to {@link #textureFor}.
     */
    public SlotItem(ShootingScene scene, int quantity, int weaponIdx) {
        this(scene);
        iconSprite = textureFor(scene, weaponIdx);
        iconIndex = weaponIdx;
        target = quantity;
    }

    @Override
    public final void measure() {
        // Each sprite is placed 4 px after the one placed just before it, so this order is
        // required.
        textLabel.setText(Strings.getString(16) + target);
        Alignment.placeAt(textLabel, 0.0F, 0.5F, 0.0F, 0.0F);
        Alignment.placeAt(iconSprite, 0.0F, 0.5F, textLabel.getAbsoluteX(1.0F) + 4.0F, 0.0F);
        Alignment.placeAt(valueLabel, 0.0F, 0.5F, iconSprite.getAbsoluteX(1.0F) + 4.0F, 0.0F);
        // height takes the taller of the label and the icon, width runs to the bottom label's
        // end, and originY is half the height.
        height = Math.max(textLabel.getHeight(), iconSprite.getHeight());
        width = valueLabel.getAbsoluteX(1.0F);
        originY = height * 0.5F;
    }

    @Override
    public final void onSelect(int weaponIdx) {
        // Counts only selections matching this item's icon index; group must already be set.
        if (weaponIdx == iconIndex) {
            count += 1;
            group.markDirty();
        }
    }

    @Override
    public final void load(ShootingScene scene, ArrayList args) {
        super.load(scene, args);
        // The icon index follows count and target in the saved order. Values outside 0..13 fall
        // back to 0 before the icon is looked up.
        iconIndex = Integer.parseInt((String) args.remove(0));
        if (iconIndex < 0 || iconIndex > 13) {
            iconIndex = 0;
        }
        iconSprite = textureFor(scene, iconIndex);
    }

    @Override
    public final void save(ArrayList list) {
        // Appended after count and target, in the order load reads them.
        super.save(list);
        list.add(Integer.toString(iconIndex));
    }

    @Override
    protected final void drawShape(GL10 gl) {
        textLabel.draw(gl);
        iconSprite.draw(gl);
        valueLabel.draw(gl);
    }
}
