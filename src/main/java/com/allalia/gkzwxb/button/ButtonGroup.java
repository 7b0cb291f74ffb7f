package com.allalia.gkzwxb.button;

import android.view.MotionEvent;

import com.allalia.gkzwxb.effects2.SpriteBase;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class ButtonGroup {
    protected SpriteBase[] buttons;
    protected int selectedIndex;
    protected ButtonListener listener;

    private ButtonGroup() {
    }

    public ButtonGroup(List<? extends SpriteBase> list, ButtonListener listener2) {
        this.buttons = new SpriteBase[list.size()];
        list.toArray(this.buttons);
        this.listener = listener2;
    }

    public ButtonGroup(SpriteBase[] spriteBases, ButtonListener buttonListener) {
        this.buttons = spriteBases;
        this.listener = buttonListener;
    }

    /**
     * Returns the first button hit, or -1. Every button under the point is pressed and every other
     * one has its press cancelled, so overlapping buttons can all show pressed.
     */
    private int findHitIndex(float f, float f2) {
        int foundIndex = -1;
        for (int i = 0; i < this.buttons.length; i++) {
            SpriteBase button = this.buttons[i];
            if (button.hitTest(f, f2)) {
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

    /**
     * Shares the other group's array instead of copying it. A group from create() has null buttons
     * until this is called.
     */
    public final void copyFrom(ButtonGroup buttonGroup) {
        this.buttons = buttonGroup.buttons;
        this.selectedIndex = buttonGroup.selectedIndex;
        this.listener = buttonGroup.listener;
    }

    public final void setListener(ButtonListener buttonListener) {
        this.listener = buttonListener;
    }

    public final void drawAll(GL10 gl) {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].draw(gl);
        }
    }

    public final boolean onTouch(float f, float f2, MotionEvent motionEvent) {
        boolean consumed = false;
        // 0, 1, 2 and 3 are MotionEvent down, up, move and cancel. Actions that carry a pointer
        // index match no case and return false.
        switch (motionEvent.getAction()) {
            case 0:
                this.selectedIndex = findHitIndex(f, f2);
                consumed = this.selectedIndex != -1;
                break;

            case 1:
                int hitIndex = findHitIndex(f, f2);
                // A click fires only when the release lands on the same button that took the down
                // event. The listener must be set by then.
                if (hitIndex == this.selectedIndex && hitIndex != -1) {
                    this.buttons[hitIndex].onTick();
                    SpriteBase selected = this.buttons[hitIndex];
                    this.listener.onButtonClick(selected);
                    consumed = true;
                }
                // All buttons are released after up, whether or not a click fired.
                releaseAll();
                break;

            case 3:
                // A cancelled gesture clicks nothing.
                releaseAll();
                break;

            case 2:
                // A move is consumed only while it is over a button and the down event also
                // started on one.
                consumed = findHitIndex(f, f2) != -1 && this.selectedIndex != -1;
                break;
        }
        return consumed;
    }

    public final ButtonListener getListener() {
        return this.listener;
    }
}
