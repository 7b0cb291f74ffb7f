/*
 * Entry point for text. rasterize lays a string out into a TextLayout, using the typeface
 * registered under the style's font name. buildLayout and drawLayout rerun the shared TextBatch
 * over that layout. drawLayout then passes each line's run records to TextRenderer, which draws
 * the glyph bitmaps, builds quads at the line's position and uploads the result to the element.
 * All use of the shared batch, renderer and typeface map happens while holding the factory's
 * monitor, so one call's batch state cannot mix with another's.
 */
package com.allalia.gkzwxb.text;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.allalia.gkzwxb.p.TimestampSlot;
import com.allalia.gkzwxb.text.node.TextElement;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.texture.Sprite;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class TextFactory extends TimestampSlot
{
  private TextLayoutBuilder     rasterizer;
  private TextRenderer          writer;
  private LineBreaker           cache;
  /**
   * Maps font names to Typeface; an unregistered name hands null to the layout builder.
   */
  private HashMap               typefaces;
  private Sprite                surface;
  private final Paint           paint;
  private TextBatch             batch;

  public TextFactory(Sprite surface)
  {
    this.surface     = surface;
    this.typefaces   = new HashMap();
    this.rasterizer  = new TextLayoutBuilder();
    this.writer      = new TextRenderer(surface, this);
    this.cache       = new LineBreaker();
    this.batch       = new TextBatch();
    this.paint       = new Paint();
    this.paint.setColor(0);
    this.paint.setStyle(Paint.Style.FILL);
    this.refresh();
  }

  public final TextLabel createText(TextStyle style, String text)
  {
    TextLayout layout = new TextLayout();
    this.rasterize(style, text, layout);
    TextLabel label = new TextLabel(this, surface, style, layout);
    this.buildLayout(label, layout);
    return label;
  }

  public final TextLabel createText(TextStyle style, String text, Scroller parent)
  {
    TextLayout layout = new TextLayout();
    this.rasterize(style, text, layout);
    TextLabel label = new TextLabel(this, surface, style, layout, parent);
    this.buildLayout(label, layout);
    return label;
  }

  public final void buildLayout(TextElement text, TextLayout target)
  {
    synchronized(this)
    {
      batch.load(target);
      batch.layoutText(target, text, text.getParent());
    }
  }

  public final void drawLayout(TextElement text, TextLayout data, GL10 gl)
  {
    synchronized(this)
    {
      batch.load(data);
      batch.layoutText(data, text, text.getParent());

      TextBatch dl = batch;
      TextRenderer tw = writer;
      tw.reset();
      // each segment: start and end of its command range, then its vertex offset
      for (int s = 0; s < dl.segmentCount; s += 3)
      {
        int start_ptr = dl.segmentTable[s];
        int end_ptr   = dl.segmentTable[s + 1];
        int v_index   = dl.segmentTable[s + 2];

        // Cleared per line, so the copy below appends only this line's glyph entries after earlier
        // lines in indices.
        tw.drawCount = 0;
        for (int ptr = start_ptr; ptr < end_ptr; ptr += 4)
        {
          TextStyle style = dl.spans[dl.outputData[ptr + 1]];
          tw.wrapLines(data.advances, dl.outputData[ptr + 2], dl.outputData[ptr + 3], dl.outputData[ptr + 1], style.height);
        }
        System.arraycopy(tw.glyphInfo, 0, tw.indices, tw.vertexTotal, tw.drawCount);
        tw.vertexTotal += tw.drawCount;
        tw.renderBitmaps(data, gl);
        // The line's first three vertex floats are x, the negated line top and the ascent.
        tw.buildQuads(dl.spans, data, dl.vertices[v_index], dl.vertices[v_index + 1], dl.vertices[v_index + 2]);
      }
      TextLayout.reset();
      tw.upload(text);
    }
  }
  
  public final void rasterize(TextStyle style, String text, TextLayout out)
  {
    synchronized(this)
    {
      synchronized(this)
      {
        rasterizer.layout(style, (Typeface)typefaces.get(style.fontName), text, cache, out);
      }
    }
  }

  public final void putTypeface(String name, Typeface tf)
  {
    synchronized(this)
    {
      typefaces.put(name, tf);
    }
  }

  public final boolean syncTo(TextElement element)
  {
    boolean modified = false;

    // A differing key reports modified once and adopts the timestamp, so later calls return false
    // until the timestamp changes.
    if (element.getCacheKey() != this.timestamp)
    {
      element.setCacheKey(this.timestamp);
      modified = true;
    }
    return modified;
  }
}
