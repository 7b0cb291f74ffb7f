package com.allalia.gkzwxb.sprite.textured;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.vertex.QuadBatch;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.texture.vertex.TranslateOffset;
import com.allalia.gkzwxb.texture.vertex.VertexTransform;
import com.allalia.gkzwxb.util.ByteUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad that draws a region of a sprite texture.
 *
 */
public class TexturedQuad extends TexturedNode {

    /**
     * No texture is set; setTexture must run before drawing.
     */
    public TexturedQuad() {
        initBuffers();
    }

    public TexturedQuad(Sprite image) {
        initBuffers();
        texture = image;
        // Width and height take the image size so that normalised coordinates span the whole
        // image.
        width = image.width;
        height = image.height;
        // getWidth and getHeight are passed as the right and bottom edges, not as lengths.
        setRegion(texture.getOffsetX(), texture.getOffsetY(), texture.getWidth(), texture.getHeight());
    }

    public TexturedQuad(Sprite image, VertexTransform batcher) {
        initBuffers();
        texture = image;
        width = image.width;
        height = image.height;
        // The given transform is used as passed, without a reset.
        fillBuffers(texture.getOffsetX(), texture.getOffsetY(), texture.getWidth(), texture.getHeight(), batcher);
    }

    protected final void setRegion(float left, float top, float right, float bottom) {
        // Shared static encoder, reset so that no earlier translation carries over.
        TranslateOffset batcher = QuadEncoder.translation;
        batcher.reset();
        fillBuffers(left, top, right, bottom, batcher);
    }

    /**
     * Fills the vertex and texture coordinate buffers for the given region of the texture.
     *
     * @param left the left edge of the region
     * @param top the top edge of the region
     * @param right the right edge of the region
     * @param bottom the bottom edge of the region
     */
    private void fillBuffers(float left, float top, float right, float bottom, VertexTransform batcher) {
        QuadBatch quads = QuadEncoder.quadBatch;
        // The shared batch is reset so that only this quad is written. The buffers are then
        // rewound for GL.
        quads.reset();
        quads.addMappedQuad(left, top, right, bottom, batcher, texture);
        quads.writeAllVertices(vertices, texCoords);
        vertices.position(0);
        texCoords.position(0);
    }

    private void initBuffers() {
        // 48 bytes are 4 vertices of three floats; 32 bytes are 4 pairs of texture coordinates.
        this.vertices = ByteUtils.allocateNativeBuffer(48);
        this.texCoords = ByteUtils.allocateNativeBuffer(32);
        this.primitiveMode = GL10.GL_TRIANGLE_STRIP;
        this.vertexCount = 4;
    }

    /**
     * Sets the texture for this quad and maps its full region.
     *
     * @param textureId the sprite to draw.
     */
    public final void setTexture(Sprite textureId) {
        // Width and height keep the previous size, so normalised coordinates are not rescaled to
        // the new sprite.
        texture = textureId;
        TranslateOffset offsetter = QuadEncoder.translation;
        offsetter.reset();
        fillBuffers(texture.getOffsetX(), texture.getOffsetY(), texture.getWidth(), texture.getHeight(), offsetter);
    }
}
