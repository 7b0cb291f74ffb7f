/*
 * Untextured filled circle, built once as a triangle fan around the origin and drawn with
 * GL_TEXTURE_2D switched off for the draw call.
 */
package com.allalia.gkzwxb.render.shape;

import android.util.FloatMath;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.util.ByteUtils;

import javax.microedition.khronos.opengles.GL10;

public final class CircleFan extends TexturedNode {
   
   // radius of circle
   protected float radius = 0f;
   
   protected CircleFan(){}
   private CircleFan(float radius) {
      this.radius = radius;
      this.height = width = radius * 2f;
      this.originY = originX = radius;
      // One centre vertex, 60 rim points and a repeat of the first rim point to close the fan give
      // 62 vertices of 3 floats, 12 bytes each.
      this.vertexCount = 62;
      this.primitiveMode = GL10.GL_TRIANGLE_FAN;
      this.vertices = ByteUtils.allocateNativeBuffer(12 * vertexCount);
      
      QuadEncoder.writePoint(this.vertices, 0f, 0f);
      
      float angle = 5156.62f;
      for (int i = 0; i < 60; i++) {
         float x = radius * FloatMath.cos(angle);
         float y = radius * FloatMath.sin(angle);
         QuadEncoder.writePoint(this.vertices, x, y);
         // 60 steps of 0.10471976 radians make one full turn; the decreasing angle traces the rim
         // clockwise.
         angle -= 0.10471976f;
      }
      // close the fan at the starting angle
      float x = radius * FloatMath.cos(5156.62f);
      float y = radius * FloatMath.sin(5156.62f);
      QuadEncoder.writePoint(this.vertices, x, y);
      
      this.vertices.position(0);
   }
   
   public CircleFan(float radius, byte flag) {
      this(radius);
   }
   
   /**
    * When scaled, the offset is applied after glScalef, so it is scaled too. Otherwise position
    * and offset merge into one translation and positionZ is not used. Texturing is enabled again
    * after the draw.
    */
   @Override
   public final void draw(GL10 gl) {
      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glPushMatrix();
      if (scaleX != 1.0F || scaleY != 1.0F) {
         gl.glTranslatef(positionX, positionY, positionZ);
         gl.glScalef(scaleX, scaleY, 1.0F);
         gl.glTranslatef(offsetX, offsetY, 0.0F);
      } else {
         float xi = positionX + offsetX;
         float yi = positionY + offsetY;
         gl.glTranslatef(xi, yi, 0.0F);
      }
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
      gl.glDrawArrays(primitiveMode, 0, vertexCount);
      gl.glPopMatrix();
      gl.glEnable(GL10.GL_TEXTURE_2D);
   }
}
