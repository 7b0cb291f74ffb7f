/*
 * Stores vertices as packed four-byte floats in a fixed array: putFloat fills the current vertex
 * and advance moves on to the next.
 */
package com.allalia.gkzwxb.texture.vertex;

import com.allalia.gkzwxb.util.ByteUtils;

import java.nio.ByteBuffer;

public final class VertexBuffer {
    private byte[] data;
    private int position;
    private int componentCount;
    private int byteSize;

    public VertexBuffer(int componentCount) {
        this.componentCount = componentCount;
        // Room for 32 vertices of four-byte components.
        this.byteSize = componentCount * 32 * 4;
        // Nothing grows the array, so it holds at most 32 vertices between resets.
        this.data = new byte[byteSize];
    }

    public final int copyTo(int index, byte[] dest, int offset) {
        int size = componentCount << 2;
        System.arraycopy(data, index * size, dest, offset, size);
        return offset + size;
    }

    public final void reset() {
        position = 0;
    }

    public final void putFloat(float value, int subpos) {
        ByteUtils.writeFloat(value, data, position + subpos);
    }

    public final void writeTo(int i, ByteBuffer dest) {
        int size = componentCount << 2;
        dest.put(data, i * size, size);
    }

    public final int getVertexCount() {
        // Counts completed vertices: after four position advances, 48 / (3 * 4) = 4.
        return position / (componentCount * (32 / 8));
    }

    public final void advance() {
        int size = componentCount << 2;
        position += size;
    }
}
