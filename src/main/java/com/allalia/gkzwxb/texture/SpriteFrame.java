/*
 * Extends Sprite with a sub-rectangle given by offset and size, and reports width, height and
 * offsets from it for layout.
 */
package com.allalia.gkzwxb.texture;

public final class SpriteFrame extends Sprite {
    public float offsetX, offsetY;
    public float sizeX, sizeY;
    
    public SpriteFrame(ImageFile region, float left, float top, float width, float height, 
            float offsetX, float offsetY, float sizeX, float sizeY) {
        super(region, left, top, width, height);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }
    
    public SpriteFrame(ImageFile region, float left, float top, float width, float height,
            float offsetX, float offsetY, float sizeX, float sizeY, int columns, int rows) {
        super(region, left, top, width, height, columns, rows);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }
    
    @Override
    public final float getWidth() {
        // Width runs from x 0 to the sub-rectangle's right edge.
        return offsetX + sizeX;
    }
    
    @Override
    public final float getHeight() {
        return height - offsetY;
    }    
    
    @Override
    public final float getOffsetX() {
        return offsetX;
    }

    @Override
    public final float getOffsetY() {
        return height - offsetY - sizeY;
    }
}
