/*
 * Single-quad QuadBatch that shows one sprite frame at a time; setFrame copies that frame's
 * texture coordinates.
 */
package com.allalia.gkzwxb.render.buffer;

import com.allalia.gkzwxb.texture.Sprite;

public final class QuadBuffer extends QuadBatch {
   public QuadBuffer(Sprite texture) {
      super(texture, 0f, 1);
      vertexCount = 6;
      width = widthOf(1);
   }
   
   public final void setFrame(int index) {
      texCoords.position(0);
      texCoords.put(texture.vertexData, index * 0x30, 0x30);
      texCoords.position(0);
   }
}
