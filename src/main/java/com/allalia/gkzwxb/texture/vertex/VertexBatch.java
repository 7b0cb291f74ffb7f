/*
 * Keeps parallel buffers of 3-float positions and 2-float texture coordinates, with per-vertex
 * adds and indexed copies out of them. A vertex index refers to the same vertex in both buffers
 * only when every add fills both, as addMappedVertex does.
 */
package com.allalia.gkzwxb.texture.vertex;

import java.nio.ByteBuffer;

public class VertexBatch {
    
    /**
     * Shared by every instance, so vertex adds must not run on several threads at once.
     */
    protected static final float[] tmpVec = new float[4];
    
    protected VertexBuffer positions = new VertexBuffer(3);
    protected VertexBuffer uvs = new VertexBuffer(2);

    public VertexBatch() {
        super();
    }
    
    protected final int copyUvTo(int index, byte[] dest, int offset) {
        return uvs.copyTo(index, dest, offset);
    }

    public final void reset() {
        positions.reset();
        uvs.reset();        
    }

    public final void addUv(float u, float v) {
        uvs.putFloat(u, 0);
        uvs.putFloat(v, 4);
        uvs.advance();
    }

    public final void addPosition(float x, float y, float z) {
        positions.putFloat(x, 0);
        positions.putFloat(y, 4);
        positions.putFloat(z, 8);
        positions.advance();
    }

    public final void addVertex(float x, float y,
            VertexTransform transform) {
        // The vector is built as (x, y, 0, 1) so that matrix transforms apply translation; only x,
        // y and z are kept.
        tmpVec[0] = x;
        tmpVec[1] = y;
        tmpVec[2] = 0f;
        tmpVec[3] = 1f;
        transform.transform(tmpVec);
        addPosition(tmpVec[0], tmpVec[1], tmpVec[2]);
    }

    public final void addMappedVertex(float x, float y,
            VertexTransform transform, CoordTransform mapping) {
        addVertex(x, y, transform);
        // Texture coordinates come from the untransformed x and y.
        uvs.putFloat(mapping.mapX(x), 0);
        uvs.putFloat(mapping.mapY(y), 4);
        uvs.advance();
    }

    protected final void writePosition(int index, ByteBuffer dest) {
        positions.writeTo(index, dest);
    }

    protected final void writeVertex(int index, ByteBuffer posDest,
            ByteBuffer uvDest) {
        positions.writeTo(index, posDest);
        uvs.writeTo(index, uvDest);
    }

    protected final int copyPositionTo(int index, byte[] dest, int offset) {
        return positions.copyTo(index, dest, offset);
    }
}
