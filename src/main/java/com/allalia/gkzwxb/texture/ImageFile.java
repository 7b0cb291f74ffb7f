/*
 * Describes one image asset by path and size; TextureSheet fills index, params and loaded when the
 * image is registered and uploaded.
 */
package com.allalia.gkzwxb.texture;

public final class ImageFile {    
    public int index;
    public String path;
    public SamplerParams params;
    public float width;
    public float height;
    public boolean loaded;
    
    public ImageFile(String path, float width, float height) {
        super();
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
