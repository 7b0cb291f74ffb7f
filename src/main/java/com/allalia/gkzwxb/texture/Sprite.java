/*
 * Describes a rectangle inside an image, in pixels, and converts local coordinates into normalized
 * texture coordinates. Drawing binds the image's texture through the TextureSheet set with
 * setSheet, which must happen before draw or drawBitmap.
 */
package com.allalia.gkzwxb.texture;

import android.graphics.Bitmap;

import com.allalia.gkzwxb.texture.vertex.CoordTransform;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;

import javax.microedition.khronos.opengles.GL10;

public class Sprite implements CoordTransform {
    
    public byte[] vertexData;
    public ImageFile region;
    
    private TextureSheet sheet;
    public float left = 0, top = 0;
    public float width = 0, height = 0;
    
    public int columns = 1, rows = 1;
    public float scale = 1;
    
    public float getWidth() {
        return width;
    }
    
    public float getHeight() {
        return height;
    }
    
    public Sprite(ImageFile region, float width, float height) {
        this(region, 0, 0, width, height);
    }
    
    public Sprite(ImageFile region, float left, float top, float width, float height) {
        this.region = region;        
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
    
    public Sprite(ImageFile region, float left, float top, float width, float height, 
            int columns, int rows) {
        this(region, left, top, width, height);
        this.columns = columns;
        this.rows = rows;
        
        // Only this constructor fills vertexData, with one quad of texture coordinates per grid
        // cell; the other constructors leave it null.
        vertexData = QuadEncoder.encodeSprite(this);
    }
    
    public final void setSheet(TextureSheet sheet) {
        this.sheet = sheet;
    }
    
    public final void draw(GL10 gl) {
        sheet.bindRegion(region, gl);
    }
    
    public final void drawBitmap(GL10 gl, Bitmap bitmap, int i, int j) {
        // The bitmap lands at (i, j) relative to the rectangle's top-left corner in the image.
        sheet.loadSubtexture(gl, region.index, bitmap, i + (int) left, j + (int) top);
    }
    
    public float getOffsetX() {
        return 0;
    }
    
    public float getOffsetY() {
        return 0;
    }
    
    @Override
    public final float mapX(float x) {
        return (left + x) / region.width;
    }

    @Override
    public final float mapY(float y) {
        return (top + height - y) / region.height;
    }
    
    public final float mapU(float u) {
        return (left + u) / region.width;
    }

    public final float mapV(float v) {
        return (top + v) / region.height;
    }

}
