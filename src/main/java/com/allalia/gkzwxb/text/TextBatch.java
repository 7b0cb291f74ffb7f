/*
 * Turns a layout's break list and style-run commands into wrapped lines. load copies the layout's
 * arrays and resets all cursors, then layoutText measures each piece against the scroller's width
 * and slices style runs into 4-int records in outputData. Each non-empty line gets a segment of
 * three ints in segmentTable (command start, command end, vertex offset) and five floats in
 * vertices. Line height is the largest ascent plus the largest descent among the styles used on
 * that line.
 */
package com.allalia.gkzwxb.text;

import com.allalia.gkzwxb.text.node.TextElement;

public final class TextBatch
{
  /**
   * Break records of four ints: kind (1 forces a new line), end of the piece, the position a
   * wrapped line resumes from, and the style for a forced line.
   */
  public int[]        inputData;
  /**
   * Style-run commands of four ints; field 1 indexes spans, and fields 2 and 3 sum to the run's
   * end position.
   */
  public int[]        glyphData;
  public int          inputCount;
  private int         glyphCount;
  public int          outputCount;
  public TextStyle[]  spans;

  /**
   * Records of four ints: kind 0 is a run (style, start, end), kind 1 starts a line with a style.
   */
  public int[]        outputData;
  public int[]        segmentTable;
  public int          segmentCount;
  public float[]      vertices;
  public int          floatCount;

  private int         glyphIndex;
  private int         breakPosition;
  private float       cursorY;
  private float       maxLineWidth;
  private float       lineWidth;
  private float       maxDescent;
  private float       maxAscent;
  private int         savedOffset;

  int pad;

  public TextBatch()
  {
    this.pad           = 0;
    this.inputData     = new int[1024];
    this.glyphData     = new int[1024];
    this.outputData    = new int[1024];
    this.outputCount   = 0;
    this.breakPosition = 0;
    this.spans         = new TextStyle[64];
    this.segmentTable  = new int[128];
    this.vertices      = new float[256];
  }

  private int glyphWidth(int cmdPtr)
  {
    return this.glyphData[cmdPtr + 2] + this.glyphData[cmdPtr + 3];
  }

  private void finishLine()
  {
    // Only a line that emitted text gets a segment; an empty line still advances cursorY below.
    if (this.breakPosition - this.savedOffset > 0)
    {
      this.segmentTable[this.segmentCount + 1] = this.outputCount;
      this.segmentTable[this.segmentCount + 2] = this.floatCount;

      this.segmentCount += 3;
      this.vertices[this.floatCount + 0] = 0;
      this.vertices[this.floatCount + 1] = (-this.cursorY);
      this.vertices[this.floatCount + 2] = this.maxAscent;
      this.vertices[this.floatCount + 3] = this.lineWidth;
      this.vertices[this.floatCount + 4] = this.maxAscent + this.maxDescent;
      this.floatCount += 5;
      if (this.lineWidth > this.maxLineWidth)
      {
        this.maxLineWidth = this.lineWidth;
      }
    }
    this.cursorY += this.maxAscent + this.maxDescent;
  }

  /**
   * Emits the parts of [start_x, end_x) that fall in each run. With runs ending at 5 and 12, start
   * 3 and end 8, it emits [3,5) and [5,8), and stops on the second run so the next call resumes
   * there.
   */
  private void findBreak(int start_x, int end_x)
  {
    while (this.glyphIndex < this.glyphCount)
    {
      int glyph_end = glyphWidth(this.glyphIndex);
      if (start_x < glyph_end)
      {
        // Skips any gap between the last emitted position and this piece, such as a space consumed
        // by a wrap.
        if (start_x > this.breakPosition)
        {
          this.breakPosition = start_x;
        }

        if (end_x < glyph_end)
        {
          appendRange(this.glyphIndex, this.breakPosition, end_x);
          this.breakPosition = end_x;
          break;
        }
        else
        {
          appendRange(this.glyphIndex, this.breakPosition, glyph_end);
          this.breakPosition = glyph_end;
        }
      }
      this.glyphIndex += 4;
    }
  }

  private void appendRange(int cmdPtr, int startX, int endX)
  {
    // Empty ranges emit nothing; a range that continues the previous same-style run only extends
    // its end, so metrics update only for new records.
    if (startX != endX)
    {
      // combine consecutive commands of same type
      if (this.outputCount > 0 &&
          this.outputData[this.outputCount - 4] == 0 &&
          this.outputData[this.outputCount - 3] == this.glyphData[cmdPtr + 1] &&
          this.outputData[this.outputCount - 1] == startX)
      {
        this.outputData[this.outputCount - 1] = endX;
      }
      else
      {
        // command record: type, style index, start, end
        this.outputData[this.outputCount + 0] = 0;
        this.outputData[this.outputCount + 1] = this.glyphData[cmdPtr + 1];
        this.outputData[this.outputCount + 2] = startX;
        this.outputData[this.outputCount + 3] = endX;

        this.outputCount += 4;
        updateMetrics(this.spans[this.glyphData[cmdPtr + 1]]);
      }
    }
  }

  /**
   * A style with height 20 and baseline 15 raises ascent to at least 15 and descent to at least 5.
   */
  private void updateMetrics(TextStyle style)
  {
    int g_h = style.height;
    int g_b = style.baseline;
    if (g_b > this.maxAscent)
    {
      this.maxAscent = g_b;
    }
    if (g_h - g_b > this.maxDescent)
    {
      this.maxDescent = (g_h - g_b);
    }
  }

  /**
   * Opens a segment at the current output position; callers then add the first style's metrics.
   */
  private void saveState()
  {
    this.segmentTable[this.segmentCount] = this.outputCount;
    this.savedOffset = this.breakPosition;
    this.maxDescent = 0;
    this.maxAscent = 0;
  }

  public final void load(TextLayout layout)
  {
    // arraycopy throws if a layout holds more than 1024 ints here, or more than 64 styles below.
    System.arraycopy(layout.offsets, 0, this.inputData, 0, this.inputCount = layout.breakCount);
    System.arraycopy(layout.commands, 0, this.glyphData, 0, this.glyphCount = layout.commandCount);

    this.glyphIndex     = 0;
    this.outputCount    = 0;
    this.breakPosition  = 0;
    this.cursorY        = 0;
    this.maxLineWidth   = 0;
    this.maxDescent     = 0;
    this.maxAscent      = 0;
    System.arraycopy(layout.styles, 0, this.spans, 0, layout.styles.length);
    this.segmentCount = 0;
    this.floatCount = 0;
    this.outputData[0] = -1;
    this.outputData[1] = -1;
    this.outputData[3] = -1;
  }

  /**
   * Greedy filling: a piece that overflows starts a new line, unless the line is still empty, in
   * which case it is placed anyway and may exceed the width.
   */
  public final void layoutText(TextLayout data, TextElement obj, Scroller parent)
  {
    // full line width which we are trying to fit into
    float scroller_max_length = parent.getMaxLength();

    // width of current line
    this.lineWidth = 0;

    saveState();
    int currentSpan     = 0;
      int lastPtr       = 0;
      boolean batched   = false;
    for (int i = 0; i < this.inputCount; i += 4)
    {
      float vertex_len = data.measureWidth(currentSpan, this.inputData[i + 1]);

      if (this.lineWidth + vertex_len > scroller_max_length)
      {
        if (batched)
        {
          finishLine();

          // Seeks the run holding lastPtr, so the wrapped line skips the gap left at the previous
          // line's end.
          while (this.glyphIndex < this.glyphCount)
          {
            int g_end = glyphWidth(this.glyphIndex);
            if (lastPtr < g_end && lastPtr >= this.breakPosition)
            {
              this.breakPosition = lastPtr;
              break;
            }
            this.glyphIndex += 4;
          }

          // The marker is written before saveState, so it lies outside the new segment's range and
          // is never drawn as a run.
          this.outputData[this.outputCount + 0] = 1;
          this.outputData[this.outputCount + 1] = this.glyphData[this.glyphIndex + 1];
          this.outputCount += 4;
          saveState();
          updateMetrics(this.spans[this.glyphData[this.glyphIndex + 1]]);

          float vertex_len_now = data.measureWidth(currentSpan, lastPtr);
          // Drops the skipped gap: a piece measured at 50, with 10 before lastPtr, starts the line
          // at 40.
          this.lineWidth = vertex_len - vertex_len_now;
          findBreak(lastPtr, this.inputData[i + 1]);
        }
        else
        {
          this.lineWidth += vertex_len;
          findBreak(currentSpan, this.inputData[i + 1]);
        }
        batched = true;
      }
      else
      {
        this.lineWidth += vertex_len;
        findBreak(currentSpan, this.inputData[i + 1]);
        batched = true;
      }
      lastPtr = this.inputData[i + 2];
      currentSpan = this.inputData[i + 1];

      if (this.inputData[i] == 1)
      {
        int style = this.inputData[i + 3];
        finishLine();

        // start a new line with the given style
        this.outputData[this.outputCount + 0] = 1;
        this.outputData[this.outputCount + 1] = style;
        this.outputCount += 4;
        saveState();
        updateMetrics(this.spans[style]);

        this.lineWidth = 0;
        batched        = false;
      }
    }
    finishLine();
    parent.applyScroll(this.maxLineWidth, this.cursorY, this.vertices, this.floatCount, obj);
  }
}
