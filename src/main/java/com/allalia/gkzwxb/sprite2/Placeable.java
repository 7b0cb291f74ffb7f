package com.allalia.gkzwxb.sprite2;

/**
 * Entities that can be stored as Placeable must provide facilities for coordinate transformations.
 *
 */
public interface Placeable {

    /**
     * Returns the scaled distance from the position to a point given as a normalised x coordinate.
     *
     * @param globalX the normalised x coordinate
     * @return the local x value
     */
    float getLocalX(float globalX);

    /**
     * Returns the scaled distance from the position to a point given as a normalised y coordinate.
     *
     * @param globalY the normalised y coordinate
     * @return the local y value
     */
    float getLocalY(float globalY);

    /**
     * Returns the global X of a local X coordinate.
     *
     * @param localX the local coordinate
     * @return the global x value
     */
    float getWorldX(float localX);

    /**
     * Returns the global Y of a local Y coordinate.
     *
     * @param localY  the local coordinate
     * @return the global y value
     */
    float getWorldY(float localY);

    /**
     * Returns the global X of a normalised X coordinate.
     */
    float getAbsoluteX(float localX);

    /**
     * Returns the global Y of a normalised Y coordinate.
     */
    float getAbsoluteY(float localY);

    /**
     * Moves the object to the given coordinates.
     */
    void setPosition(float x, float y);
}
