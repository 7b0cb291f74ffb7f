/*
 * Regular polygon drawn as a textured triangle fan whose apothem is the texture height. Every
 * wedge maps onto the same texture triangle: its apex is at the texture's top centre (v of 0) and
 * its base runs across at v of the height. Rim vertices alternate between the base's left and
 * right ends, so neighbouring wedges mirror each other.
 */
package com.allalia.gkzwxb.render.shape;

import android.util.FloatMath;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.util.ByteUtils;

import javax.microedition.khronos.opengles.GL10;

public final class PolygonFan extends TexturedNode {
   
   // apothem: distance from the centre to each edge; the rim corners lie at radius / cos(halfAngle)
   private float radius = 0f;
   
   public PolygonFan(Sprite texture, int vertexCount) {
      this.texture = texture;
      
      // each vertex's angular step
      float angleStep = 6.2831855f / vertexCount;
      // half of angular step
      float halfAngle = angleStep * 0.5F;
      // apothem of polygon as fraction of circumradius
      float apophemCoefficient = FloatMath.cos(halfAngle);
      
      float polygonCenter = texture.getHeight();
      float centerX = (texture.getOffsetX() + texture.getWidth()) * 0.5F;
      // half edge length: radius * tan(halfAngle)
      float polygonEdgeFactor = polygonCenter / apophemCoefficient * FloatMath.sin(halfAngle);
      
      // With vertexCount 6 and height 10, halfAngle is about 0.524 and its cosine about 0.866, so
      // the half edge is about 5.77 and the corners lie about 11.55 from the centre.
      this.radius = polygonCenter;
      
      this.height = width = polygonCenter * 2.0F;
      this.originY = originX = polygonCenter;
      // The centre, the first corner, vertexCount - 1 further corners and a closing repeat of the
      // first corner give vertexCount + 2 vertices, 8 for a hexagon.
      this.vertexCount = vertexCount + 2;
      this.primitiveMode = GL10.GL_TRIANGLE_FAN;
      
      // Two (u, v) pairs of 4-byte floats: the base's left end at bytes 0 to 7 and its right end
      // at bytes 8 to 15.
      byte[] uvBuffer = new byte[16];
      float rightEdge = centerX + polygonEdgeFactor;
      ByteUtils.writeFloat(texture.mapX(centerX - polygonEdgeFactor), uvBuffer, 0);
      ByteUtils.writeFloat(texture.mapY(polygonCenter), uvBuffer, 4);
      ByteUtils.writeFloat(texture.mapX(rightEdge), uvBuffer, 8);
      ByteUtils.writeFloat(texture.mapY(polygonCenter), uvBuffer, 12);
      
      this.vertices = ByteUtils.allocateNativeBuffer(12 * this.vertexCount);
      this.texCoords = ByteUtils.allocateNativeBuffer(8 * this.vertexCount);
      
      boolean toggle = true;
      
      float left = -polygonEdgeFactor;
      float end = polygonCenter;
      
      QuadEncoder.writePoint(this.vertices, 0.0F, 0.0F);
      byte[] centerUv = new byte[8];
      
      ByteUtils.writeFloat(texture.mapX(centerX), centerUv, 0);
      ByteUtils.writeFloat(texture.mapY(0f), centerUv, 4);
      this.texCoords.put(centerUv);
      
      // first rim vertex
      QuadEncoder.writePoint(this.vertices, left, end);
      this.texCoords.put(uvBuffer, 0, 8);
      
      // angular start coordinate
      float angle = 1.5707964f - halfAngle;
      // Starts at the corner just right of straight up and steps clockwise, at radius /
      // apophemCoefficient from the centre; the fixed first corner (left, end) is the one just
      // left of straight up.
      for (int i = 0; i < vertexCount - 1; i++) {
         float x = radius / apophemCoefficient * FloatMath.cos(angle);
         float y = radius / apophemCoefficient * FloatMath.sin(angle);
         QuadEncoder.writePoint(this.vertices, x, y);
         
         if (!toggle) {
            this.texCoords.put(uvBuffer, 0, 8);
            toggle = true;
         } else {
            this.texCoords.put(uvBuffer, 8, 8);
            toggle = false;
         }
         angle -= angleStep;
      }
      // The closing vertex repeats the first corner's position, while its texcoord follows the
      // alternation.
      QuadEncoder.writePoint(this.vertices, left, end);
      
      if (!toggle) {
         this.texCoords.put(uvBuffer, 0, 8);
      } else {
         this.texCoords.put(uvBuffer, 8, 8);
      }
      
      this.vertices.position(0);
      this.texCoords.position(0);
   }
   
   public final float getRadius() {
      return radius;
   }
   
}
