/*
 * Moves a Placeable so that the point at its normalised pivot lands on a target: a global point,
 * or a point of another Placeable, optionally shifted by an offset. Each helper subtracts
 * getLocalX or getLocalY of the pivot from the target. For Transformable these ignore the
 * position, so the pivot ends exactly on the target.
 */
package com.allalia.gkzwxb.sprite2;

/**
 * Helpers that move Placeable objects so that chosen points line up
 * with given coordinates or with points of other objects.
 *
 */
public final class Alignment {
    static final float[] scratch = new float[2];

    public static void alignNodes(Placeable a, Placeable b, float pivotX, float pivotY) {
        alignToNode(a, pivotX, pivotY, b, pivotX, pivotY);
    }

    public static void alignToNode(Placeable a, float pivotX, float pivotY, Placeable b, float bX, float bY) {
        a.setPosition(b.getAbsoluteX(bX) - a.getLocalX(pivotX), b.getAbsoluteY(bY) - a.getLocalY(pivotY));
    }

    public static void alignToNodeWithOffset(Placeable a, float pivotX, float pivotY, Placeable b, float bX, float bY, float offsetX, float offsetY) {
        a.setPosition(b.getAbsoluteX(bX) - a.getLocalX(pivotX) + offsetX, b.getAbsoluteY(bY) - a.getLocalY(pivotY) + offsetY);
    }

    /**
     * The target comes from getWorldX and getWorldY, so bX and bY are in b's local units, not
     * normalised.
     */
    public static void alignToNodeLocal(Placeable a, float pivotX, float pivotY, Placeable b, float bX, float bY) {
        a.setPosition(b.getWorldX(bX) - a.getLocalX(pivotX), b.getWorldY(bY) - a.getLocalY(pivotY));
    }

    public static void placeAt(Placeable a, float pivotX, float pivotY, float targetX, float targetY) {
        a.setPosition(targetX - a.getLocalX(pivotX), targetY - a.getLocalY(pivotY));
    }
}
