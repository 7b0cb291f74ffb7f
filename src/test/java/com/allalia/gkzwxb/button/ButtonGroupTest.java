/*
 * Checks how ButtonGroup turns a stream of touches into pressed flags and click callbacks. Two
 * 50x50 sprites are set side by side, and every event is built at y 25. Each test sends down,
 * move, up or cancel through the one onTouch entry. It then reads back the boolean that onTouch
 * returns, each sprite's pressed flag and the indices the click callback recorded.
 */
package com.allalia.gkzwxb.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.allalia.gkzwxb.effects2.LockableSprite;
import com.allalia.gkzwxb.effects2.SpriteBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tap rules every panel rests on: press on down, click on a release over the same button. */
@RunWith(RobolectricTestRunner.class)
public class ButtonGroupTest {

    /**
     * The click callback adds the clicked sprite's getIndex() here. A click on a records 0. JUnit
     * 4 makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Integer> clicks = new ArrayList<>();
    private final LockableSprite a = new LockableSprite(50, 50, 0);
    private final LockableSprite b = new LockableSprite(50, 50, 1);
    private final ButtonGroup group = new ButtonGroup(new SpriteBase[] {a, b}, s -> clicks.add(s.getIndex()));

    {
        // Shifting b keeps the two apart: the tests find a at x 25, b at x 125 and neither at x
        // 300.
        b.setPosition(100, 0);
    }

    /**
     * The same coordinates go both into the MotionEvent and as separate arguments. The result says
     * whether the group took the event.
     */
    private boolean touch(int action, float x) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 25, 0);
        return group.onTouch(x, 25, e);
    }

    @Test
    public void releaseOverThePressedButtonClicksIt() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 25));
        assertTrue(a.isPressed());
        assertFalse(b.isPressed());
        assertTrue(touch(MotionEvent.ACTION_UP, 25));
        assertEquals(List.of(0), clicks);
        assertFalse(a.isPressed());
    }

    @Test
    public void movingOffCancelsThePressAndReleaseElsewhereClicksNothing() {
        touch(MotionEvent.ACTION_DOWN, 25);
        // A move onto b still counts as taken, and it moves the press from a to b.
        assertTrue(touch(MotionEvent.ACTION_MOVE, 125));
        assertFalse(a.isPressed());
        assertTrue(b.isPressed());
        // A release over b after a press that began on a is refused and clicks nothing.
        assertFalse(touch(MotionEvent.ACTION_UP, 125));
        assertTrue(clicks.isEmpty());
        assertFalse(b.isPressed());
    }

    @Test
    public void cancelClicksNothingAndDownOutsideIsNotTaken() {
        touch(MotionEvent.ACTION_DOWN, 25);
        touch(MotionEvent.ACTION_CANCEL, 25);
        assertFalse(a.isPressed());
        assertFalse(touch(MotionEvent.ACTION_DOWN, 300));
        assertFalse(touch(MotionEvent.ACTION_UP, 300));
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void lockedButtonTakesNoTap() {
        a.setLocked(true);
        // A locked sprite refuses the down event, so the later up has no press to complete.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 25));
        touch(MotionEvent.ACTION_UP, 25);
        assertTrue(clicks.isEmpty());
    }
}
