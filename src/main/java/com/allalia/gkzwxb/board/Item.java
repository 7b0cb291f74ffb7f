package com.allalia.gkzwxb.board;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Abstract base class for all items listed in a {@link Group}.
 *
 * <p>Each item carries a {@link #type} identifier, a progress {@link #target}
 * and the current {@link #count}. Concrete subclasses implement how their
 * content is measured, updated, and rendered.</p>
 */
public abstract class Item extends CompositeNode {

    protected int count;
    protected int target;
    protected Group group;
    protected TextLabel textLabel;
    protected TextLabel valueLabel;
    protected int type;
    protected TextLabel progressLabel;
    protected boolean enabled;

    /**
     * Constructs an item with a progress label in {@link #progressLabel}.
     *
     * @param scene Active scene.
     */
    public Item(ShootingScene scene) {
        // Anchored at (1, 0.5); drawProgress places it at x 314 on the row.
        progressLabel = scene.createLabelNoText(9);
        progressLabel.setPivot(1.0F, 0.5F);
        enabled = true;
    }

    /** Returns the atlas sprite for the given {@code slotType}, or null for an unknown one. */
    public static TexturedQuad textureFor(ShootingScene scene, int slotType) {
        // Any type outside 0..12, negatives included, returns null.
        TexturedQuad sprite = null;
        switch (slotType) {
            case 0: sprite = scene.getRegion(622); break;
            case 1: sprite = scene.getRegion(617); break;
            case 2: sprite = scene.getRegion(618); break;
            case 3: sprite = scene.getRegion(612); break;
            case 4: sprite = scene.getRegion(615); break;
            case 5: sprite = scene.getRegion(614); break;
            case 6: sprite = scene.getRegion(620); break;
            case 7: sprite = scene.getRegion(621); break;
            case 8: sprite = scene.getRegion(623); break;
            case 9: sprite = scene.getRegion(173); break;
            case 10: sprite = scene.getRegion(613); break;
            case 11: sprite = scene.getRegion(616); break;
            case 12: sprite = scene.getRegion(624); break;
        }
        return sprite;
    }

    public int getType() { return type; }
    public final void setGroup(Group group) { this.group = group; }
    public abstract void measure();
    public void addCount(int value) {}

    public void onSelect(int choice) {}
    public void onTap(int choice) {}
    public void onActivate() {}

    /**
     * Renders the item subtree. Subclasses draw their shape, then the
     * progress label is rendered.
     */
    @Override
    public final void draw(GL10 gl) {
        // The transforms apply in the order translate, rotate about z, scale, offset, so the
        // offset is taken in the rotated and scaled frame. The push/pop pair keeps the transform
        // from reaching later draws.
        gl.glPushMatrix();
        gl.glTranslatef(positionX, positionY, positionZ);
        // Identity rotation and scale are skipped; drawing them would give the same result.
        if (rotation != 0.0F) {
            gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
        }
        if (scaleX != 1.0F || scaleY != 1.0F) {
            gl.glScalef(scaleX, scaleY, 1.0F);
        }
        gl.glTranslatef(offsetX, offsetY, 0.0F);
        drawShape(gl);
        // Drawn after the shape and inside the same matrix, so the progress label moves with the
        // item.
        progressLabel.draw(gl);
        gl.glPopMatrix();
    }

    /** Restores parameters from serialized data. */
    public void load(ShootingScene scene, ArrayList args) {
        // Consumes count and then target from the front of args, leaving later fields for
        // subclasses and the next item. The order must match save. Negative values clamp to 0, and
        // non-numeric text throws NumberFormatException.
        count = Integer.parseInt((String) args.remove(0));
        target = Integer.parseInt((String) args.remove(0));
        if (count < 0) { count = 0; }
        if (target < 0) { target = 0; }
    }

    /** Serializes state for save/load. */
    public void save(ArrayList list) {
        list.add(Integer.toString(count));
        list.add(Integer.toString(target));
    }

    public final int getTypeOrdinal() { return type; }

    public final boolean isComplete() {
        // A target of 0 is complete at once, and a count above target also counts as complete.
        return count >= target;
    }

    public final void drawProgress() {
        // The display caps count at target: a count of 7 with target 5 shows "5 / 5".
        progressLabel.setText(count > target
                ? new StringBuilder().append(target).append(" / ").append(target).toString()
                : new StringBuilder().append(count).append(" / ").append(target).toString());
        progressLabel.setPosition(314.0F, 0.0F);
    }
}
