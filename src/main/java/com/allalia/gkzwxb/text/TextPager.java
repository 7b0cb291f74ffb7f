/*
 * Places rectangles row by row in a width by height area. advance moves right along the row, or
 * drops to a new row below the tallest item so far, and resets to the top-left (refreshing the
 * factory) once the area is used up.
 */
package com.allalia.gkzwxb.text;

public final class TextPager
{
  public  int             extent;
  public  int             offset;
  public  int             start;
  public  int             width;
  public  int             height;
  private TextFactory   renderer;

  public TextPager(TextFactory renderer, int width, int height)
  {
    this.width    = width;
    this.height   = height;
    this.renderer = renderer;
    this.reset();
  }

  private static int spaceLeft(int position, int limit)
  {
    // Reduces to limit - position - 2, keeping two units free; position 10 in limit 16 leaves 4.
    return limit - 1 + 1 - position - 2;
  }

  private void reset()
  {
    this.extent = 0;
    this.start  = 0;
    this.offset = 0;
    renderer.refresh();
  }

  public final int remainingHeight()
  {
    return spaceLeft(this.start, this.height);
  }

  public final void advance(int segWidth, int segHeight, int fromX, int fromY)
  {
    int segBottom = segHeight + fromY;
    if (segBottom > this.extent)
    {
      this.extent = segBottom;
    }

    int segRight = segWidth + fromX;
    if (spaceLeft(segRight, this.width)  <= 0)
    {
      this.offset = 0;
      this.start  = this.extent;

      // Next line lies below the view bottom.
      if (spaceLeft(this.extent, this.height) <= 0)
      {
        this.reset();
      }
    }
    else
    {
      this.offset = segRight;
      if ((this.height - this.extent - 1) < 0)
      {
        this.reset();
      }
    }
  }

  public final int remainingWidth()
  {
    return spaceLeft(this.offset, this.width);
  }
}
