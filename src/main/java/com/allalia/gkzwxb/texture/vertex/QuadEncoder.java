/*
 * Encodes sprite texture coordinates into byte arrays through a shared static QuadBatch and
 * scratch buffers. Every call reuses those statics, so calls must not overlap across threads.
 */
package com.allalia.gkzwxb.texture.vertex;

import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.util.ByteUtils;

import java.nio.ByteBuffer;

public final class QuadEncoder {
    
    public static final byte[] scratch = new byte[128];
    public static final float[] scratchFloats = new float[16];
    
    public static final QuadBatch quadBatch = new QuadBatch();
    public static final TranslateOffset translation = new TranslateOffset();
    public static final MatrixStack matrixStack = new MatrixStack();

    /**
     * Writes a 12-byte point with z set to 0.
     */
    public static void writePoint(ByteBuffer dest, float x, float y) {
        ByteUtils.writeFloat(x, scratch, 0);
        ByteUtils.writeFloat(y, scratch, 4);
        ByteUtils.writeFloat(0, scratch, 8);
        dest.put(scratch, 0, 3 * 4);
    }

    public static void writeVec4(ByteBuffer posDest, float x1, float y1,
            float x2, float y2) {
        ByteUtils.writeFloat(x1, scratch, 0);
        ByteUtils.writeFloat(y1, scratch, 4);
        ByteUtils.writeFloat(x2, scratch, 8);
        ByteUtils.writeFloat(y2, scratch, 12);
        posDest.put(scratch, 0, 4 * 4);
    }
    
    // Builds the texture coordinates of every grid cell of the sprite, two triangles per cell.
    public static byte[] encodeSprite(Sprite sprite) {
        int rows = sprite.rows;
        int columns = sprite.columns;
        // Each cell takes 4 * 3 * 4 = 48 bytes, the size of six two-float uv vertices; a 2 by 2
        // grid needs 192.
        byte[] data = new byte[quadBatch.quadOrder.length * 3 * 4 * rows
                * columns];

        float ypos = 0;
        float height = sprite.height / rows;
        float width = sprite.width / columns;

        int dataPos = 0;
        for (int i = 0; i < rows; i++) {
            float xpos = 0;
            float ypos2 = ypos + height;

            for (int j = 0; j < columns; j++) {
                float u1 = sprite.mapU(xpos);
                xpos += width;
                float u2 = sprite.mapU(xpos);

                // Example: a 64 by 64 sprite at the image origin in a 128 by 128 image, with 2
                // columns and 2 rows, has 32-pixel cells; the first cell gets u from 0 to 0.25, v1
                // = 0.25 and v2 = 0.
                float v1 = sprite.mapV(ypos2);
                float v2 = sprite.mapV(ypos);

                final QuadBatch results = quadBatch;
                // The batch is cleared per cell so the quad's corners sit at indices 0 to 3.
                results.reset();
                results.addQuad(u1, v1, u2, v2);
                dataPos = results.copyUvQuadTo(data, dataPos);
            }
            ypos += height;
        }
        return data;
    }
}
