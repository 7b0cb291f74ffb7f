/*
 * Group of textured quads drawn one at a time. draw renders the child at drawIndex under the
 * group's shared position, rotation, scale and offset. Offset and alignment changes are passed on
 * to the children.
 */
package com.allalia.gkzwxb.render.buffer;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.sprite2.DrawableNode;

import javax.microedition.khronos.opengles.GL10;

public class SpriteGroup extends DrawableNode implements Drawable {
   public TexturedQuad[] children = null;
   public int drawIndex = 0;
   
   public int startIndex = 0;
   /**
    * The loops below use count as the end index and start at startIndex.
    */
   public int count = 0;
   
   /**
    * Length of the children array, fixed at construction.
    */
   protected int total = 0;
   
   /**
    * children must be non-empty, since the group's width and height are copied from element 0.
    */
   public SpriteGroup(TexturedQuad[] children) {
      this.children = children;
      this.startIndex = 0;
      this.total = children.length;
      this.count = total;
      
      this.width = children[0].getWidth();
      this.height = children[0].getHeight();
   }
   
   public final int getTotal() {
      return total;
   }
   
   @Override
   public final void adjustOffset(float offsetX, float offsetY) {
      for (int n = startIndex; n < count; n++) {
         children[n].adjustOffset(offsetX, offsetY);
      }
   }
   
   @Override
   public final void alignTo(float x, float y, float width, float height) {
      for (int n = startIndex; n < count; n++) {
         children[n].alignTo(x, y, width, height);
      }
   }
   
   /**
    * Translate, rotate and scale come before the offset, so the offset is applied in the rotated
    * and scaled frame; index counts from startIndex.
    */
   public final void drawChild(int index, GL10 gl) {
      gl.glPushMatrix();
      gl.glTranslatef(positionX, positionY, 0.0f);
      if (rotation != 0f) {
         gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
      }
      if (!(scaleX == 1.0f && scaleY == 1.0f)) {
         gl.glScalef(scaleX, scaleY, 1.0f);
      }
      gl.glTranslatef(offsetX, offsetY, 0.0f);
      children[startIndex + index].draw(gl);
      gl.glPopMatrix();
   }
   
   @Override
   public void draw(GL10 gl) {
      drawChild(drawIndex, gl);
   }
}
