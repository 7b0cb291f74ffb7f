/*
 * GL filter and wrap values applied when a texture is uploaded.
 */
package com.allalia.gkzwxb.texture;

public final class SamplerParams {
    public int magFilter;
    public int minFilter;
    public int wrapS;
    public int wrapT;
}
