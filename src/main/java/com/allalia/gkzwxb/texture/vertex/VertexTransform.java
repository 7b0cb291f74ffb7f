/*
 * Transforms a four-float vector in place, as VertexBatch.addVertex uses it.
 */
package com.allalia.gkzwxb.texture.vertex;

public interface VertexTransform {
    public void transform(float[] vec);
}
