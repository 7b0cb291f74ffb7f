/*
 * Base for shop panels drawn as composite nodes. It builds the shared sprites and buttons that
 * subclasses place, and it defers layout until draw time. Subclasses set actor and touchRouter,
 * mark the panel dirty when content changes, and implement refreshLayout and drawPanel. drawShape
 * runs refreshLayout once after each change and then calls drawPanel. Touches are converted to
 * local coordinates before going to touchRouter, and LongSlots is backed by an array of eight
 * timestamps.
 */
package com.allalia.gkzwxb.ui.screen;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.p.LongSlots;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseScreen extends CompositeNode implements LongSlots {

    protected ButtonGroup touchRouter;

    protected DrawableNode actor;

    protected ShootingScene context;

    private ButtonSet buttonSet;

    /**
     * Backs getAt and setAt; any index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    protected long[] timestamps;

    /**
     * Set by markDirty or directly by subclasses, and cleared in drawShape after refreshLayout
     * runs, so layout happens at most once per change.
     */
    protected boolean dirty;

    public BaseScreen(ShootingScene scene) {
        context = scene;
        timestamps = new long[8];
        buttonSet = new ButtonSet(scene);
    }

    /**
     * Places one label, value and button row and returns the y of the next row. The label sits at
     * x 19. The value is left-aligned at x 85.6 on the label's vertical middle. The button is
     * centred at x 108, 55 below the row. For example, y -90 puts the button at -145 and returns
     * -190.
     */
    public static float layoutRow(float y, TextLabel label, TextLabel value, ToggleButton
            button) {
        label.setPosition(19F, y);
        Alignment.placeAt(value, 0.0F, 0.5f, 85.6F, label.getAbsoluteY(0.5F));
        float buttonY = y - 55F;
        Alignment.placeAt(button, 0.5F, 0.5f, 108F, buttonY);
        return buttonY - 45F;
    }

    // Each index owns two consecutive quads: rear and front
    public final DrawableNode createIndexedSprite(int index) {
        CompositeNode node;
        // The quads come from the scene's shared array and get their pivot, rotation and scale
        // changed here, so the lock serialises these changes with getSprite on this screen.
        synchronized (this) {
            // Index n uses gunIcons[2n] and gunIcons[2n + 1], so n must be below half the array
            // length.
            TexturedQuad rear = context.gunIcons[index * 2];
            rear.centerPivot();
            TexturedQuad front = context.gunIcons[index * 2 + 1];
            front.centerPivot();
            node = combine(rear, front);
            node.rotation = 30F;
            node.setUniformScale(0.68f);
        }
        return node;
    }

    public final TextButton createLabelButton(String text) {
        return new TextButton(buttonSet, context, text, true, 11);
    }

    /**
     * enabled becomes the button's enabled flag. coinIcon chooses check icon 554 when true and 555
     * when false.
     */
    public final ToggleButton createToggleButton(String text, boolean enabled, boolean coinIcon, int index) {
        TexturedQuad icon = coinIcon ? context.getRegion(554) : context.getRegion(555);
        return new ToggleButton(buttonSet, icon, context, text, enabled, index);
    }

    public void markDirty() {
        dirty = true;
    }

    @Override
    public final void setAt(int index, long millis) {
        timestamps[index] = millis;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        // Layout runs lazily on the draw pass, so several changes before one frame cost one
        // refreshLayout.
        if (dirty) {
            refreshLayout();
            dirty = false;
        }
        drawPanel(gl);
    }

    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Converts the screen coordinates into this node's local space first, because buttons were
        // placed in local coordinates.
        return touchRouter.onTouch(toLocalX(x), toLocalY(y), event);
    }

    public final DrawableNode getSprite(int index) {
        TexturedQuad button;
        synchronized (this) {
            // Returns the shared quad itself, rescaled to 0.7 on every call, rather than a new
            // sprite.
            button = context.itemIcons[index];
            button.centerPivot();
            button.setUniformScale(0.7f);
        }
        return button;
    }

    protected abstract void refreshLayout();

    public final DrawableNode createTitle() {
        TexturedQuad reward = context.getRegion(147);
        reward.centerPivot();
        reward.setUniformScale(0.7f);
        return reward;
    }

    @Override
    public final long getAt(int index) {
        return timestamps[index];
    }

    protected abstract void drawPanel(GL10 gl);

    /**
     * Puts the actor at (108, -45) and returns -90, which is the y where the first layoutRow
     * starts.
     */
    public final float placeActor() {
        actor.setPosition(108f, -45f);
        return -90f;
    }
}
