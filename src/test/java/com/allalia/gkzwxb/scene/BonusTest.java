package com.allalia.gkzwxb.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.animation.ValueAnimation;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects.base.SequenceGroup;
import com.allalia.gkzwxb.sprite2.Transformable;
import com.allalia.gkzwxb.util.RandomUtils;
import com.mitevik.shooter.Host;
import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.ScreenConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prize wheel (8) and the shell game (9), each opened by netting its bonus fish in play. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    public static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
                // look in the superclass
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the point (x, y) in design coordinates, as the activity's onTouch reads it back. */
    public static void tapAt(Host host, float x, float y) {
        host.tap((x + ScreenConfig.designWidth * 0.5f) / ScreenConfig.inverseScale,
                (ScreenConfig.designHeight * 0.5f - y) / ScreenConfig.inverseScale);
    }

    /** Taps the centre of a node placed inside its parents, the innermost first. */
    public static void tapNode(Host host, Transformable node, Transformable... parents) {
        float x = node.getAbsoluteX(0.5f), y = node.getAbsoluteY(0.5f);
        for (Transformable parent : parents) {
            x = parent.getWorldX(x);
            y = parent.getWorldY(y);
        }
        tapAt(host, x, y);
    }

    /** Waits for the menu's buttons to settle, then taps the one in the given field. */
    public static void tapMenu(Host host, String button) {
        MainScene menu = (MainScene) host.scene();
        for (int i = 0; i < 1000 && (Integer) get(menu, "phase") != 3; i++) {
            host.frames(1);
        }
        host.frames(60);
        tapNode(host, (Transformable) get(menu, button));
    }

    /** A returning player's game in play: help was shown, and the menu's play button was tapped. */
    public static Host play() {
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "HAS_HELP_SHOWED", true);
        Host host = new Host().start();
        tapMenu(host, "playButton");
        assertEquals(0, host.layer());
        return host.frames(5);
    }

    /**
     * Plays with the fish the seed brings and gun 6 (the "<" cannon button), tapping at each fish of
     * the kind that swims within reach (a centre past the screen's edge is tapped at the edge) until
     * a net catches one and its bonus game opens.
     */
    static Host netBonusFish(long seed, int kind, int layer) {
        RandomUtils.generator = new Random(seed);
        Host host = play();
        host.tap(270, 451).frames(40);
        for (int f = 0; f < 2000 && host.layer() == 0; f++) {
            Actor fish = null;
            for (Iterator<?> i = ((ObjectList) get(host.scene(), "activeEntities")).iterator(); i.hasNext();) {
                Actor a = (Actor) i.next();
                fish = a.getConfig().index == kind && Math.abs(a.positionX) < 440 && Math.abs(a.positionY) < 170 ? a : fish;
            }
            if (fish == null) {
                host.frames(1);
            } else {
                host.tap(Math.max(-395, Math.min(395, fish.positionX)) + 400, 240 - fish.positionY).frames(4);
            }
        }
        assertEquals(layer, host.layer());
        return host;
    }

    @Test
    public void prizeWheelStopsOnceAtFullSpeedAndPaysItsSector() {
        Host host = netBonusFish(9, 11, 8);
        LevelSelectState wheel = (LevelSelectState) host.scene();
        Transformable board = (Transformable) get(wheel, "board");
        Object spinner = get(wheel, "wheel");
        int before = host.coins();
        tapNode(host, (Transformable) get(wheel, "startButton"), board);
        // Stop is locked while the wheel speeds up.
        tapNode(host, (Transformable) get(wheel, "lockOverlay"), board);
        assertEquals(1, get(spinner, "phase"));
        host.frames(100);
        assertEquals(2, get(spinner, "phase"));
        tapNode(host, (Transformable) get(wheel, "lockOverlay"), board);
        for (int i = 0; i < 400 && host.layer() == 8; i++) {
            host.frames(1);
        }
        int paid = (Integer) get(wheel, "reward");
        assertEquals(0, host.layer());
        assertTrue(Arrays.asList(100, 300, 180, 400, 150, 500).contains(paid));
        assertEquals(before + paid, host.coins());
    }

    /** Plays a shell game round, tapping the winning tile or the one after it, back to play. */
    static void shellGame(Host host, boolean right, int prize) {
        assertEquals(9, host.layer());
        SpinSelectState shells = (SpinSelectState) host.scene();
        for (int i = 0; i < 400 && (Integer) get(shells, "stage") != 3; i++) {
            host.frames(1);
        }
        int tile = ((Integer) get(shells, "winIndex") + (right ? 0 : 1)) % 4;
        Transformable board = (Transformable) get(shells, "board");
        int before = host.coins();
        // Cell i's corner is at x 0 or 185, y 148 or 0; its 164.5 square's centre lies 82 in.
        tapAt(host, board.getWorldX(185 * (tile % 2) + 82), board.getWorldY(tile < 2 ? 230 : 82));
        for (int i = 0; i < 400 && host.layer() == 9; i++) {
            host.frames(1);
        }
        assertEquals(0, host.layer());
        assertEquals(before + prize, host.coins());
    }

    @Test
    public void shellGamePaysTheRightTile() {
        shellGame(netBonusFish(0, 9, 9), true, 600);
    }

    @Test
    public void shellGamePaysLessForAWrongTile() {
        shellGame(netBonusFish(0, 9, 9), false, 200);
    }

    /** The reward's animation sequence, once finished, takes further steps and stays finished. */
    @Test
    public void aFinishedRewardSequenceTakesFurtherSteps() {
        SequenceGroup sequence = new SequenceGroup();
        sequence.add(new ValueAnimation(2f));
        sequence.reset();
        sequence.advance(3f);
        assertTrue(sequence.isFinished());
        sequence.advance(1f);
        assertTrue(sequence.isFinished());
    }
}
