/*
 * Keeps a single 4x4 transform at the start of a 288-float array and applies it to vectors. reset
 * loads identity, scale and translate multiply onto the current matrix, and transform multiplies a
 * vector by it in place.
 */
package com.allalia.gkzwxb.texture.vertex;

import android.opengl.Matrix;

public final class MatrixStack implements VertexTransform {
    
    private final float[] identity = new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    private int offset;
    private final float[] matrix;
    // Scratch vector stored after the matrices in the same array.
    private int tmpOffset;

    public MatrixStack() {
        offset = 0;
        tmpOffset = 256;
        matrix = new float[288];
        reset();
    }

    public final void reset() {
        System.arraycopy(identity, 0, matrix, offset, 16);
    }

    public final void scale(float factor) {
        Matrix.scaleM(matrix, offset, factor, factor, factor);
    }

    public final void translate(float tx, float ty) {
        Matrix.translateM(matrix, offset, tx, ty, 0);
    }

    @Override
    public final void transform(float[] vec) {
        for (int i = 0; i < 4; i += 4) {
            // multiplyMV must not write over one of its inputs, so the vector is first copied into
            // the scratch slot.
            System.arraycopy(vec, 0, matrix, tmpOffset, 4);
            Matrix.multiplyMV(vec, 0, matrix, offset, matrix, tmpOffset);
        }
    }
}
