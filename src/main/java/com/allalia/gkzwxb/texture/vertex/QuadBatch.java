/*
 * Collects four-corner quads in a VertexBatch and writes them out as two triangles. The batch's
 * buffers are indexed from 0, so callers reset before each quad, and the copy and write methods
 * then expand corners 0 to 3 into six vertices in triangleOrder.
 */
package com.allalia.gkzwxb.texture.vertex;

import java.nio.ByteBuffer;

public final class QuadBatch extends VertexBatch {
    
    public static final int[] quadOrder = new int[] {
        0, 1, 2, 3
    };
    
    // Splits the four quad corners into two triangles.
    public static final int[] triangleOrder = new int[] {
        0, 1, 2, 1, 3, 2,        
    };
    
    public final void addQuad(float minU, float minV, 
            float maxU, float maxV) {
        // Corners are stored as (minU, maxV), (minU, minV), (maxU, maxV), (maxU, minV), the same
        // pattern addMappedQuad and addFlatQuad use for x and y, which triangleOrder relies on.
        addUv(minU, maxV); 
        addUv(minU, minV);
        addUv(maxU, maxV);
        addUv(maxU, minV);
    }
    
    public final void addMappedQuad(float x1, float y1, float x2, float y2,
            VertexTransform transform, CoordTransform dstMapping) {
        addMappedVertex(x1, y2, transform, dstMapping);
        addMappedVertex(x1, y1, transform, dstMapping);
        addMappedVertex(x2, y2, transform, dstMapping);        
        addMappedVertex(x2, y1, transform, dstMapping);        
    }    
    
    public final void writeAllVertices(ByteBuffer posDest, ByteBuffer uvDest) {
        // Writes vertices in stored order, without triangle expansion, taking positions and uvs at
        // the same index.
        for (int i = 0, iend = positions.getVertexCount(); i < iend; i++) {
            writeVertex(i, posDest, uvDest);
        }
    }
    
    public final void writeAll(ByteBuffer dest) {
        for (int i = 0, iend = positions.getVertexCount(); i < iend; i++) {
            positions.writeTo(i, dest);
        }
    }
    
    public final void addFlatQuad(float x1, float y1, float x2, float y2) {
        addPosition(x1, y2, 0);
        addPosition(x1, y1, 0);
        addPosition(x2, y2, 0);
        addPosition(x2, y1, 0);
    }
    
    public final int copyUvQuadTo(byte[] dest, int offset) {
        // Six uv vertices of 8 bytes each, so offset grows by 48.
        for (int i = 0; i < triangleOrder.length; i++) {
            offset = copyUvTo(triangleOrder[i], dest, offset);
        }
        return offset;
    }
    
    public final int copyPositionQuadTo(byte[] dest, int offset) {
        // Six position vertices of 12 bytes each, so offset grows by 72.
        for (int i = 0; i < triangleOrder.length; i++) {
            offset = copyPositionTo(triangleOrder[i], dest, offset);
        }
        return offset;
    }
    
    /**
     * Writes the six position vertices of the quad in triangle order, 12 bytes each.
     */
    public final void writeTo(ByteBuffer dest) {
        for (int i = 0; i < triangleOrder.length; i++) {
            writePosition(triangleOrder[i], dest);
        }
    }

    public QuadBatch() {
        super();
    }
}
