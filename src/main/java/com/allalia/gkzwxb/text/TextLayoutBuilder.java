/*
 * Turns a string and one style into a TextLayout. Text is split at newlines; each nonempty run is
 * copied into chars, fed to the LineBreaker, measured with the Paint and given one draw command,
 * while the newline itself is not stored and becomes a newline break. Work buffers are reused
 * across calls and trimmed copies go to out, whose old styles return to a pool of 32. Capacities
 * are fixed: 1024 characters, 512 command ints (128 runs) and 64 styles.
 */
package com.allalia.gkzwxb.text;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.allalia.gkzwxb.collection.RingQueue;

public final class TextLayoutBuilder {
	/**
	 * Set up from the style, then used for metrics and widths.
	 */
	private final Paint paint = new Paint();
	private TextStyle[] styles = new TextStyle[64];
	private int styleIndex;
	private int[] commands = new int[512];
	private int commandLength;
	private float[] advances = new float[1024];
	private float[] tmpAdvances = new float[1024];
	private char[] chars = new char[1024];
	private char[] srcChars = new char[1024];
	private RingQueue stylePool;
	private int charCount;

	public TextLayoutBuilder() {
		TextStyle[] stylePool = new TextStyle[32];
		int i = 31;
		while (i >= 0) {
			stylePool[i] = new TextStyle();
			i--;
		}
		this.stylePool = new RingQueue(stylePool);
	}

	/**
	 * Empty runs, such as between two newlines, add no command; builder and breaker both count
	 * only copied characters, so break offsets index chars.
	 */
	private void appendRun(char[] source, int offset, int length, LineBreaker breakBuilder) {
		if (length > 0) {
			System.arraycopy(source, offset, this.chars, this.charCount,
					length);
			breakBuilder.scan(source, offset, length);
			// getTextWidths writes from index 0, hence the scratch array before copying to
			// charCount.
			this.paint.getTextWidths(source, offset, length, this.tmpAdvances);

			System.arraycopy(this.tmpAdvances, 0, this.advances,
					this.charCount, length);
			this.commandLength = TextLayout.writeDrawCommand(
                    commands, this.commandLength,
                    this.styleIndex,
                    this.charCount,
                    length);
			this.charCount += length;
		}
	}

	public final void layout(TextStyle style, Typeface face, String s,
			LineBreaker breakBuilder, TextLayout out) {
		TextStyle[] existingStyles = out.styles;
		if (existingStyles != null) {
			int i = existingStyles.length - 1;
			// A false offer, meaning a full pool, stops recycling.
			while ((i >= 0) && (this.stylePool.offer(existingStyles[i]))) {
				i--;
			}
		}
		// Break offsets must start from 0 for each layout.
		breakBuilder.breakCount = 0;
		breakBuilder.charCount = 0;
		breakBuilder.state = 0;
		breakBuilder.spanStart = 0;
		breakBuilder.spanEnd = 0;
		this.styleIndex = 0;

		this.charCount = 0;
		this.commandLength = 0;

		int count = s.length();
		s.getChars(0, count, this.srcChars, 0);

		TextStyle textStyle = (TextStyle) this.stylePool.poll();
		if (textStyle == null)
			textStyle = new TextStyle();
		textStyle.bold = style.bold;
		textStyle.italics = style.italics;
		textStyle.underline = style.underline;
		textStyle.fontName = style.fontName;
		textStyle.textSize = style.textSize;		
		textStyle.color = style.color;
		textStyle.typeface = face;

		textStyle.applyTo(this.paint);
		Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
		float top = fontMetrics.top;
		float ascent = fontMetrics.ascent;
		float descent = fontMetrics.descent;
                float bottom = fontMetrics.bottom;
		textStyle.top = top;
		textStyle.ascent = ascent;
		textStyle.descent = descent;
                textStyle.bottom = bottom;
		// Ascent is negative: ascent -11.3 floors to -12, so baseline 12; descent 2.4 ceils to 3,
		// so height 15.
		textStyle.baseline = ((int) -Math.floor(ascent));
		textStyle.height = ((int) (textStyle.baseline + Math.ceil(descent)));
		this.styles[this.styleIndex] = textStyle;

		// Every break record carries style 0.
		breakBuilder.setPendingType(this.styleIndex);
		char[] srcChars = this.srcChars;
		int length = 0 + count;
		int start = 0;
		for (int loc = 0; loc < count; loc++) {
			if (srcChars[loc] == '\n') {
				appendRun(srcChars, start, loc - start, breakBuilder);
				breakBuilder.newLine();
				start = loc + 1;
			}
		}				
                this.appendRun(srcChars, start, length - start, breakBuilder);
		// Now the number of styles used, 1.
		this.styleIndex += 1;

		// Closes any open space or hyphen span and adds the final type-4 record.
		breakBuilder.hardBreak();

                // pack the output structures
		TextStyle[] styles = new TextStyle[this.styleIndex];
		System.arraycopy(this.styles, 0, styles, 0, this.styleIndex);
		
		char[] chars = new char[this.charCount];
		System.arraycopy(this.chars, 0, chars, 0, this.charCount);

		float[] advances = new float[this.charCount];
                System.arraycopy(this.advances, 0, advances, 0,this.charCount);

		int[] commands = new int[this.commandLength];
		System.arraycopy(this.commands, 0, commands, 0, this.commandLength);

		int[] offsets = new int[breakBuilder.breakCount];
		System.arraycopy(breakBuilder.breaks, 0, offsets, 0,
                breakBuilder.breakCount);


		// Length in ints, not a record count.
		int commandCount = this.commandLength;
		int breakCount = breakBuilder.breakCount;
		out.chars = chars;
		out.commands = commands;
		out.commandCount = commandCount;
		out.advances = advances;
		out.styles = styles;
		out.offsets = offsets;
		out.breakCount = breakCount;
	}
}
