/*
 * Routes touch events to an array of sprite buttons and turns a down followed by an up on the same
 * button into a click. findHitIndex hit-tests every button, pressing those under the point and
 * cancelling the rest. onTouch keeps the index found on down in selectedIndex and compares it with
 * the index found on up, then releases all buttons. A click calls the button's onClick and then
 * the listener, so a listener must be set before a tap completes.
 */
package com.allalia.gkzwxb.button;

import android.view.MotionEvent;

import com.allalia.gkzwxb.effects2.SpriteBase;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class ButtonGroup {
    /**
     * Array order sets hit priority: when buttons overlap, the lowest index is the one that can
     * click.
     */
    protected SpriteBase[] buttons;
    /**
     * Index of the button hit on the last down, or -1 when that down hit none.
     */
    protected int selectedIndex;
    protected ButtonListener listener;

    /**
     * Leaves buttons null, so copyFrom must fill the group before drawAll or onTouch use it.
     */
    private ButtonGroup() {
    }

    public ButtonGroup(List<? extends SpriteBase> list, ButtonListener listener) {
        this.buttons = new SpriteBase[list.size()];
        // toArray fills the presized array in list order, which becomes the hit priority.
        list.toArray(this.buttons);
        this.listener = listener;
    }

    public ButtonGroup(SpriteBase[] buttons, ButtonListener listener) {
        // The array is held, not copied, so later changes to it are seen by the group.
        this.buttons = buttons;
        this.listener = listener;
    }

    /**
     * Returns the lowest index whose hitTest passes, or -1. Every hit button is pressed, not only
     * the first, and every miss has its press cancelled, so moving off a button unpresses it.
     */
    private int findHitIndex(float x, float y) {
        int foundIndex = -1;
        for (int i = 0; i < this.buttons.length; i++) {
            SpriteBase button = this.buttons[i];
            if (button.hitTest(x, y)) {
                if (foundIndex == -1) {
                    foundIndex = i;
                }
                button.press();
            } else {
                button.cancelPress();
            }
        }
        return foundIndex;
    }

    public static ButtonGroup create() {
        return new ButtonGroup();
    }

    private void releaseAll() {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].release();
        }
    }

    public final void copyFrom(ButtonGroup other) {
        // Shares the other group's array and listener rather than copying them.
        this.buttons = other.buttons;
        this.selectedIndex = other.selectedIndex;
        this.listener = other.listener;
    }

    public final void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public final void drawAll(GL10 gl) {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].draw(gl);
        }
    }

    /**
     * Hit tests use x and y as passed, not the event's own coordinates.
     */
    public final boolean onTouch(float x, float y, MotionEvent motionEvent) {
        boolean consumed = false;
        // Actions that carry a pointer index match no case and return false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.selectedIndex = findHitIndex(x, y);
                consumed = this.selectedIndex != -1;
                break;

            case MotionEvent.ACTION_UP:
                int hitIndex = findHitIndex(x, y);
                // Example: down on index 2 and up on index 2 clicks button 2. Down on 2 and up on
                // 3, or a down that hit nothing (-1), clicks nothing.
                if (hitIndex == this.selectedIndex && hitIndex != -1) {
                    this.buttons[hitIndex].onClick();
                    this.listener.onButtonClick(this.buttons[hitIndex]);
                    consumed = true;
                }
                // All buttons are released after up, whether or not a click fired.
                releaseAll();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clicks nothing.
                releaseAll();
                break;

            case MotionEvent.ACTION_MOVE:
                // Move consumes only when the finger is over some button and the down hit one,
                // which need not be the same button.
                consumed = findHitIndex(x, y) != -1 && this.selectedIndex != -1;
                break;
        }
        return consumed;
    }

    public final ButtonListener getListener() {
        return this.listener;
    }
}
