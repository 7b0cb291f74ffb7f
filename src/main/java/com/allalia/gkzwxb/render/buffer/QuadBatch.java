/*
 * Batched row of textured quads for a TexturedNode. The constructor lays out quadCount equal quads
 * left to right once. appendIndices later picks a sprite frame for each quad by copying its
 * texture coordinates, and only as many quads as it was given get drawn.
 */
package com.allalia.gkzwxb.render.buffer;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.texture.vertex.TranslateOffset;
import com.allalia.gkzwxb.util.ByteUtils;

import javax.microedition.khronos.opengles.GL10;

public class QuadBatch extends TexturedNode {
   
   public int quadCount = 0;
   public int index = 0;
   
   protected float quadWidth = 0f;
   protected float quadHeight = 0f;
   
   public float spacing = 0f;
   
   protected IndexBuffer indices = EmptyIndices.EMPTY;

   public QuadBatch(Sprite texture, float spacing, int quadCount) {
      final float frameWidth = texture.width / texture.columns;
      final float frameHeight = texture.height / texture.rows;
      
      this.quadCount = quadCount;
      this.spacing = spacing;
      
      this.texture = texture;
      this.primitiveMode = GL10.GL_TRIANGLES;
      // Reserves 0x30 bytes of texture coordinates per quad, the same block size appendIndices
      // copies per frame from texture.vertexData.
      this.texCoords = ByteUtils.allocateNativeBuffer(0x30 * quadCount);
      this.vertices = ByteUtils.allocateNativeBuffer(0x48 * quadCount);
      this.width = frameWidth;
      this.height = frameHeight;
      this.quadWidth = frameWidth;
      this.quadHeight = frameHeight;
      
      this.vertexCount = 0;
      
      // The shared encoder translation is reset first, then moved right by frame width plus
      // spacing after each quad.
      TranslateOffset translation = QuadEncoder.translation;
      translation.reset();
      com.allalia.gkzwxb.texture.vertex.QuadBatch quad = QuadEncoder.quadBatch;
      
      final float step = frameWidth + spacing;
      for (int n = 0; n < quadCount; n++) {
         quad.reset();
         final float width = quadWidth;
         final float height = quadHeight;
         quad.addVertex(0f, height, translation);
         quad.addVertex(0f, 0f, translation);
         quad.addVertex(width, height, translation);
         quad.addVertex(width, 0f, translation);
         quad.writeTo(this.vertices);
         translation.translateX(step);
      }
      this.vertices.position(0);
   }
   
   /**
    * Each src value is a frame index whose 0x30-byte texcoord block is copied in order.
    * vertexCount counts 6 vertices per quad, so quads past count stay undrawn.
    */
   public final void appendIndices(int[] src, int offset, int count) {
      texCoords.position(0);
      for (int n = offset, end = n + count; n < end; n++) {
         texCoords.put(texture.vertexData, src[n] * 0x30, 0x30);
      }
      texCoords.position(0);
      
      width = widthOf(count);
      vertexCount = count * 6;
      
      // Runs after width is updated, so it sees the new width.
      adjustOffset(pivotX, pivotY);
   }
   
   /**
    * With quadWidth 10, spacing -2 and 3 quads: 8 * 3 + 2 = 26, which is three widths minus two
    * overlaps.
    */
   public final float widthOf(int quadCount) {
      return (quadWidth + spacing) * quadCount - spacing;
   }
}
