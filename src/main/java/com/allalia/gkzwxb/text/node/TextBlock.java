/*
 * Forwards TextElement's two constructors, with and without an explicit scroller, and adds nothing
 * else.
 */
package com.allalia.gkzwxb.text.node;

import com.allalia.gkzwxb.text.Scroller;
import com.allalia.gkzwxb.text.TextLayout;
import com.allalia.gkzwxb.text.TextFactory;
import com.allalia.gkzwxb.texture.Sprite;

public class TextBlock extends TextElement
{
  public TextBlock(TextFactory renderer, Sprite surface, TextLayout data)
  {
    super(renderer, surface, data);
  }

  public TextBlock(TextFactory renderer, Sprite surface, TextLayout data, Scroller parent)
  {
    super(renderer, surface, data, parent);
  }
}
