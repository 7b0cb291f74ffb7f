package com.allalia.gkzwxb.sprite2;

/**
 * The Transformable class manages the position, pivot, offset and scale
 * of renderable objects and converts coordinates between their local space
 * and the scene.
 * <p>
 * Normalised coordinates passed to {@link #getLocalX(float)} and
 * {@link #getLocalY(float)} are multiplied by the width and height before the
 * offset and origin are applied.
 *
 */
public abstract class Transformable implements Placeable {
    public float positionX, positionY, positionZ;
    protected float pivotX, pivotY;
    protected float originX, originY;
    protected float width, height;
    protected float offsetX, offsetY;

    /**
     * The primitive rendering mode passed to glDrawArrays.
     */
    public int primitiveMode;

    protected float scaleX = 1, scaleY = 1;
    protected float scaleBase = 1;
    public float rotation = 0;
    public float alpha = 1.0f;
    public boolean visible = true;

    /**
     * Converts a global x coordinate to the local x coordinate that {@link #getWorldX(float)} maps to it.
     */
    public final float toLocalX(float globalX) {
        // Inverse of getWorldX: the position is removed, then the scale undone, then the offset
        // and origin restored. A scaleX of zero divides by zero and gives infinity or NaN.
        return (globalX - positionX) / scaleX - offsetX + originX;
    }

    /**
     * Converts a global y coordinate to the local y coordinate that {@link #getWorldY(float)} maps to it.
     */
    public final float toLocalY(float globalY) {
        return (globalY - positionY) / scaleY - offsetY + originY;
    }

    /**
     * Moves the drawable to the given coordinates in the current drawing plane.
     *
     * @param x x-coordinate to move to
     * @param y y-coordinate to move to
     */
    @Override
    public final void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
    }

    /**
     * Moves this object so that the point at the given normalised coordinates
     * lies on the given global coordinates.
     *
     * @param dx             normalised x of the point to align
     * @param dy             normalised y of the point to align
     * @param targetGlobalX  the global X coordinate to align to
     * @param targetGlobalY  the global Y coordinate to align to
     */
    public void alignTo(float dx, float dy, float targetGlobalX, float targetGlobalY) {
        // getLocalX does not read the position, so afterwards getAbsoluteX(dx) equals
        // targetGlobalX. Example: with scaleX 2, width 100, offsetX -50, originX 0 and dx 1,
        // getLocalX gives 100, so a target of 300 sets positionX to 200.
        positionX = targetGlobalX - getLocalX(dx);
        positionY = targetGlobalY - getLocalY(dy);
    }

    /**
     * Stores the normalised pivot and recalculates the offset from it.
     *
     * @param anchorX  normalised x-coordinate of the pivot
     * @param anchorY  normalised y-coordinate of the pivot
     */
    public final void setPivot(float anchorX, float anchorY) {
        // The offset is derived from the current width, height and origin. Changing any of them
        // later does not recompute it.
        pivotX = anchorX;
        pivotY = anchorY;
        adjustOffset(anchorX, anchorY);
    }

    /**
     * Sets the offset so that the centre of the object lies on its position.
     */
    public final void centerPivot() {
        // The pivot fields keep their old values; only the offset moves. With width 100 and
        // originX 0 the offset becomes -50.
        adjustOffset(0.5f, 0.5f);
    }

    /**
     * Sets the offset so that the point at the given normalised coordinates lies on the position.
     *
     * @param x  the normalised x value
     * @param y  the normalised y value
     */
    public void adjustOffset(float x, float y) {
        // Chosen so that getLocalX(x) becomes zero: scaleX * (-x * width + originX + x * width -
        // originX).
        offsetX = -x * width + originX;
        offsetY = -y * height + originY;
    }

    /**
     * The input is normalised and is multiplied by width, so with width 100, x 0.5 is the point
     * 50 local units in. The result does not depend on the position.
     */
    @Override
    public final float getLocalX(float x) {
        return scaleX * (offsetX + (x * width) - originX);
    }

    @Override
    public final float getLocalY(float y) {
        return scaleY * (offsetY + (y * height) - originY);
    }

    /**
     * Returns the scaled distance from the position to the given local x coordinate.
     *
     * @param x  the local x-coordinate
     * @return   the scaled distance from the position
     */
    public final float getRelativeX(float x) {
        // Takes local units, not normalised ones. It gives the same value as getLocalX(x) when the
        // local value equals x * width.
        return scaleX * (x + offsetX - originX);
    }

    /**
     * Returns the scaled distance from the position to the given local y coordinate.
     *
     * @param y  the local y-coordinate
     * @return   the scaled distance from the position
     * @see #getRelativeX(float) getRelativeX
     */
    public final float getRelativeY(float y) {
        return scaleY * (y + offsetY - originY);
    }

    /**
     * Returns the global X of a local X coordinate.
     *
     * @param x the x-coordinate of the point to convert
     * @return the global x-coordinate of the local x
     */
    @Override
    public final float getWorldX(float x) {
        return positionX + getRelativeX(x);
    }

    /**
     * Returns the global Y of a local Y coordinate.
     *
     * @param y the y-coordinate of the point to convert.
     * @return the global y-coordinate of the local y
     */
    @Override
    public final float getWorldY(float y) {
        return positionY + getRelativeY(y);
    }

    /**
     * Normalised counterpart of getWorldX.
     */
    @Override
    public final float getAbsoluteX(float x) {
        return positionX + getLocalX(x);
    }

    @Override
    public final float getAbsoluteY(float y) {
        return positionY + getLocalY(y);
    }

    /**
     * Sets the vertical offset applied after scaling and rotation.
     */
    public final void setOffsetY(float y) {
        // Overwrites any offset derived from the pivot; pivotX and pivotY keep their old values.
        offsetY = y;
    }

    /**
     * Sets the offset applied after scaling and rotation.
     */
    public final void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Sets the same scale factor on both axes.
     *
     * @see #setScale(float, float) setScale
     */
    public final void setUniformScale(float scale) {
        // A scale of zero makes toLocalX and toLocalY divide by zero.
        scaleY = scaleX = scale;
    }

    /**
     * Sets the scale factor of the graphics rendering matrix.
     *
     * @param x the x-axis scale factor.
     * @param y the y-axis scale factor.
     */
    public final void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    /**
     * Returns the x scaling.
     *
     * @return the scale x factor
     */
    public final float getScaleX() {
        return scaleX;
    }

    /**
     * Sets the width, the factor applied to normalised x coordinates.
     *
     * @param width the width.
     */
    public final void setWidth(float width) {
        // The offset is not recomputed, so a pivot set earlier no longer lines up until setPivot
        // or adjustOffset runs again.
        this.width = width;
    }

    /**
     * Returns the factor applied to normalised x coordinates.
     *
     * @return the width.
     */
    public final float getWidth() {
        return width;
    }

    /**
     * Returns the factor applied to normalised y coordinates.
     *
     * @return the height.
     */
    public final float getHeight() {
        return height;
    }
}
