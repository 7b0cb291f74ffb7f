/*
 * A text element that keeps its style so setText can lay out new strings itself. setStyle only
 * marks the label dirty, so the new style is used from the next setText.
 */
package com.allalia.gkzwxb.text.node;

import com.allalia.gkzwxb.text.Scroller;
import com.allalia.gkzwxb.text.TextLayout;
import com.allalia.gkzwxb.text.TextFactory;
import com.allalia.gkzwxb.text.TextStyle;
import com.allalia.gkzwxb.texture.Sprite;

public final class TextLabel extends TextBlock
{
  private float     spacing;
  private TextStyle style;

  public TextLabel(TextFactory renderer, Sprite surface, TextStyle style, TextLayout data)
  {
    super(renderer, surface, data);
    this.style = style;
  }

  public TextLabel(TextFactory renderer, Sprite surface, TextStyle style, TextLayout data, Scroller parent)
  {
    super(renderer, surface, data, parent);
    this.style = style;
  }

  public final void setSpacing(float spacing)
  {
    this.spacing = spacing;
  }

  @Override
  public final void adjustOffset(float pivotX, float pivotY)
  {
    this.offsetX = -pivotX * this.width + this.originX;
    // With pivotY 0.5, height 40, originY 0 and spacing 10, offsetY is -20 - 5 = -25.
    this.offsetY = -pivotY * this.height + this.originY - this.spacing * pivotY;
  }

  public final void setStyle(TextStyle style)
  {
    this.style = style;
    this.dirty = true;
  }

  public final void setText(String text)
  {
    // The shared layout is refilled in place and rebroken, and dirty makes the next render redraw
    // it.
    renderer.rasterize(this.style, text, this.data);
    renderer.buildLayout(this, this.data);
    this.dirty = true;
  }
}
