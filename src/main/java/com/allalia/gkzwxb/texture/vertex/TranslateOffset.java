/*
 * Adds an accumulated offset to a vector's first three components; translateX only grows the x
 * offset, and reset returns all offsets to 0. The fourth component is left unchanged.
 */
package com.allalia.gkzwxb.texture.vertex;

public final class TranslateOffset implements VertexTransform {
    
    private float offsetX;
    private float offsetY;
    private float offsetZ;
    
    public final void reset() {
        offsetZ = offsetY = offsetX = 0;        
    }
    
    public final void translateX(float dx) {
        offsetX += dx;
        offsetY += 0;
        offsetZ += 0;
    }

    @Override
    public final void transform(float[] vec) {
        for (int i = 0; i < 4; i += 4) {
            vec[0] += offsetX; vec[1] += offsetY; vec[2] += offsetZ;
        }
    }
}
