/*
 * Text settings and font metrics for one run; applyTo copies typeface, size, bold, underline and
 * colour to a Paint, and appendTo prints settings for debugging.
 */
package com.allalia.gkzwxb.text;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle {
	public int height;
	public String fontName;
	public Typeface typeface;
	public int textSize;
	/**
	 * Printed by appendTo, but applyTo does not pass it to the Paint.
	 */
	public float italics;
	public boolean bold;
	public boolean underline;
	public int color;
	/**
	 * Whole-pixel baseline and height derived from the metrics by TextLayoutBuilder.
	 */
	public int baseline;
	public float top;
	public float ascent;
	public float descent;
        public float bottom;

	public TextStyle() {
	}

	/**
	 * Starts with bold, underline and italics off and no typeface.
	 */
	public TextStyle(String string, int size, int color) {
		this(string, size, color, (byte) 0);
	}

	private TextStyle(String string, int size, int color, byte position) {
		this.fontName = string;
		this.textSize = size;
		this.bold = false;
		this.italics = 0.0F;		
		this.underline = false;

		this.color = color;
	}

	public final void applyTo(Paint paint) {
		paint.setTypeface(this.typeface);
		paint.setTextSize(this.textSize);
		paint.setFakeBoldText(this.bold);
		paint.setUnderlineText(this.underline);
		paint.setColor(this.color);
	}

	public final void appendTo(StringBuffer buffer) {
		buffer.append('{');
		buffer.append("font:" + this.fontName);
		buffer.append(", size:" + this.textSize);
		// Colour prints as a signed decimal int.
		buffer.append(", color:" + Integer.toString(this.color));
		buffer.append(", italics:" + Float.toString(this.italics));
		buffer.append(", bold:" + this.bold);
		buffer.append(", underline:" + this.underline);
		buffer.append('}');
	}
}
