package com.allalia.gkzwxb.sprite2;

import com.allalia.gkzwxb.texture.Sprite;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable node that draws a textured vertex array.
 *
 */
public abstract class TexturedNode extends DrawableNode {
    /**
     * The buffer of vertex coordinates, three floats {@code (x, y, z)} per vertex.
     *
     * @see #texCoords
     */
    protected ByteBuffer vertices;

    /**
     * The buffer of texture coordinates, two floats {@code (s, t)} per vertex.
     *
     * @see #vertices
     */
    protected ByteBuffer texCoords;

    /**
     * The number of vertices passed to glDrawArrays.
     */
    protected int vertexCount;

    protected Sprite texture;

    /**
     * Returns the texture of this node.
     *
     * @return the texture of this node
     */
    public final Sprite getTexture() {
        return texture;
    }

    /**
     * Draws the texture in the given coordinates in the current drawing plane.
     *
     * @param gl the GL graphics context.
     */
    @Override
    public void draw(GL10 gl) {
        if (!visible) {
            return;
        }

        // Alpha goes into every colour channel, so the node darkens as well as fades. The colour
        // is reset to opaque white afterwards only when alpha differed from 1.
        final float a = this.alpha;
        if (a != 1.0f) {
            gl.glColor4f(a, a, a, a);
        }

        gl.glPushMatrix();
        gl.glTranslatef(positionX, positionY, positionZ);

        if (scaleX != 1.0f || scaleY != 1.0f) {
            gl.glScalef(scaleX, scaleY, 1);
        }
        if (rotation != 0.0f) {
            gl.glRotatef(rotation, 0, 0, 1);
        }

        gl.glTranslatef(offsetX, offsetY, 0);

        // Runs under this node's matrix. The texture must be set, or this throws a
        // NullPointerException.
        texture.draw(gl);

        // Specify the vertex texture coordinate array
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);

        // Specify the vertex coordinate array
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);

        // Draw the object
        gl.glDrawArrays(primitiveMode, 0, vertexCount);

        // Pops the matrix pushed above, leaving the stack as it was on entry.
        gl.glPopMatrix();

        // Reset alpha and colours
        if (a != 1.0f) {
            gl.glColor4f(1, 1, 1, 1);
        }
    }

    @Override
    public final void drawContent(GL10 gl) {
        // There is no visibility check, transform or alpha here. Pair this with applyTransform and
        // pop the matrix afterwards.
        texture.draw(gl);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawArrays(primitiveMode, 0, vertexCount);
    }
}
