package com.allalia.gkzwxb.sprite2;

import lib.engine.scene.node.base.BaseNode;

/**
 * Holds the position, depth, rotation and visibility of a scene object.
 *
 */
public abstract class Entity extends BaseNode {

    public float positionX = 0;
    public float positionY = 0;
    public float depth = 0;
    protected float pivotX = 0;
    protected float pivotY = 0;
    protected float offsetX = 0;
    protected float offsetY = 0;
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float scaleZ = 1;
    public float rotationDegrees = 0;
    public float scale = 1;
    public boolean visible = true;

    /**
     * The rotation is taken in degrees, matching rotationDegrees.
     */
    public void setRotation(float rotation) {
        rotationDegrees = rotation;
    }

    /**
     * Gets the current rotation in radians.
     *
     * @return a rotation in radians
     */
    public final float getRotationRadians() {
        // Converts the stored degrees to radians, e.g. 90 gives about 1.5708 and 180 gives PI.
        return (float) Math.PI * (rotationDegrees / 180.0f);
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }
}
