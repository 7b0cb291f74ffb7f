/*
 * Maps local x and y values to normalized texture coordinates.
 */
package com.allalia.gkzwxb.texture.vertex;

public interface CoordTransform {
    public float mapX(float x);

    public float mapY(float y);
}
