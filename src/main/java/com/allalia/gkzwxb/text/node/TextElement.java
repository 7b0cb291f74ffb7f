/*
 * A drawable text node holding a TextLayout and the factory that builds its geometry. Each draw
 * first calls render, which rebuilds geometry through drawLayout when the element was invalidated
 * or its cache key lags the factory timestamp. It then draws through the inherited node. Elements
 * created without a scroller share one stopped scroller with zero speed.
 */
package com.allalia.gkzwxb.text.node;

import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.text.Scroller;
import com.allalia.gkzwxb.text.TextLayout;
import com.allalia.gkzwxb.text.TextFactory;
import com.allalia.gkzwxb.texture.Sprite;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextElement extends TexturedNode
{
  protected TextFactory    renderer;
  protected TextLayout       data;
  protected boolean          dirty   = true;
  protected Scroller         parent;
  protected long             cacheKey;

  private static final Scroller defaultParent;

  static
  {
    Scroller scroller = new Scroller();
    scroller.stop();
    scroller.setScrollSpeed(0.0F);
    defaultParent = scroller;
  }

  public TextElement(TextFactory renderer, Sprite surface, TextLayout data)
  {
    this.parent        = defaultParent;
    this.primitiveMode = 4;
    this.renderer      = renderer;
    this.cacheKey      = renderer.getTimestamp();
    this.data          = data;
    this.texture       = surface;
  }

  public TextElement(TextFactory renderer, Sprite surface, TextLayout data, Scroller parent)
  {
    this.parent        = defaultParent;
    this.primitiveMode = 4;
    this.renderer      = renderer;
    this.cacheKey      = renderer.getTimestamp();
    this.data          = data;
    this.texture       = surface;
    // The explicit scroller replaces the default set above.
    this.parent        = parent;
  }

  public final void setCacheKey(long timestamp)
  {
    this.cacheKey = timestamp;
  }

  /**
   * The index count is stored as the vertex count.
   */
  public final void setBuffers(ByteBuffer texCoords, ByteBuffer vertices, int indices)
  {
    this.texCoords  = texCoords;
    this.vertices   = vertices;
    this.vertexCount = indices;
  }

  public final void render(GL10 gl)
  {
    // syncTo runs only when not dirty and updates the key itself, so one timestamp change triggers
    // one rebuild.
    if (this.dirty || renderer.syncTo(this))
    {
      renderer.drawLayout(this, this.data, gl);
      // The pivot offset is recomputed after each rebuild.
      this.adjustOffset(this.pivotX, this.pivotY);
      this.dirty = false;
    }
  }

  public final Scroller getParent()
  {
    return this.parent;
  }

  public final void setTransform(float width, float height, float originX, float originY)
  {
    this.width  = width;
    this.height  = height;
    this.originX = originX;
    this.originY = originY;
    this.adjustOffset(pivotX, pivotY);
  }

  @Override
  public final void draw(GL10 gl)
  {
    this.render(gl);
    super.draw(gl);
  }

  public final long getCacheKey()
  {
    return this.cacheKey;
  }

  /**
   * Unlike render, this check leaves the cache key unchanged.
   */
  public final boolean isReady()
  {
    return (dirty || renderer.isDifferent(this.cacheKey));
  }

  public final void invalidate()
  {
    this.dirty = true;
  }
}
