package com.allalia.gkzwxb.sprite.textured;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.vertex.QuadBatch;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.util.ByteUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An untextured quad drawn with one colour per vertex.
 *
 */
public final class ColoredQuad extends TexturedNode {

    protected ByteBuffer colorBuffer;

    private ColoredQuad(float width, float height) {
        // 48 bytes hold 4 vertices of three floats; 64 bytes hold 4 colours of four floats.
        this.vertices = ByteUtils.allocateNativeBuffer(48);
        this.colorBuffer = ByteUtils.allocateNativeBuffer(64);
        this.primitiveMode = GL10.GL_TRIANGLE_STRIP;
        this.vertexCount = 4;
        this.setExtent(width, height);
    }

    // The byte argument only selects this overload; the quad is fully transparent.
    public ColoredQuad(float width, float height, byte alpha) {
        this(width, height);
        setColors(0, 0, 0, 0);
    }

    public ColoredQuad(float width, float height, int argb) {
        this(width, height);
        // Masking after each shift drops the sign-extended bits. Example: 0x80FF0000 gives the
        // colour (1, 0, 0, about 0.502).
        final int a = (argb >> 24) & 0x000000FF, r = (argb >> 16) & 0x000000FF,
                g = (argb >> 8) & 0x000000FF, b = (argb) & 0x000000FF;
        setColors(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    public final void setExtent(float width, float height) {
        // The size is stored as the node's width and height, so that normalised coordinates span
        // the quad. The offset is not recomputed.
        this.width = width;
        this.height = height;
        QuadBatch batcher = QuadEncoder.quadBatch;
        // The encoder is shared and static, so it is reset before use and its output copied at
        // once.
        batcher.reset();
        batcher.addFlatQuad(0, 0, width, height);
        batcher.writeAll(vertices);
        // Rewinds so that GL reads from the first vertex.
        vertices.position(0);
    }

    public final void setColors(float r, float g, float b, float a) {
        // The same colour is written once for each of the four vertices.
        for (int i = 0; i < 4; i++) {
            QuadEncoder.writeVec4(colorBuffer, r, g, b, a);
        }
        colorBuffer.position(0);
    }

    @Override
    public final void draw(GL10 gl) {
        // Ignores visible, alpha and rotation. Texturing is turned off and the colour array on
        // only for this call; both are switched back afterwards.
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glPushMatrix();

        // Set the translation
        if (scaleX == 1f && scaleY == 1f) {
            // With no scaling, position and offset fold into one translation, and depth is not
            // applied.
            gl.glTranslatef(positionX + offsetX, positionY + offsetY, 0);
        } else {
            gl.glTranslatef(positionX, positionY, positionZ);
            gl.glScalef(scaleX, scaleY, 1);
            gl.glTranslatef(offsetX, offsetY, 0.0f);
        }

        // Specify the vertex coordinate array
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);

        // Specify the vertex colour array
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);

        // Draw the object
        gl.glDrawArrays(primitiveMode, 0, vertexCount);

        gl.glPopMatrix();
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
}
