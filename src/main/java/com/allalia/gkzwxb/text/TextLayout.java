/*
 * Holds one laid-out string: its characters, per-character advances, styles, break records and
 * draw commands of four ints each (16, style index, char offset, length); toString dumps those
 * commands for debugging.
 */
package com.allalia.gkzwxb.text;

public final class TextLayout {
	public char[] chars;
	public int[] commands;
	public int commandCount;
	/**
	 * Takes the static offset's value at the moment the object is built.
	 */
	public int commandLength = offset;
	public float[] advances;
	public int[] offsets;
	public int breakCount;
	public TextStyle[] styles;
	public static int offset = 0;

	public static void reset() {
	}

	private void appendDraw(int offset, StringBuffer buffer) {
		buffer.append("CMD_DRAW:{\n");
		buffer.append("    ");
		// Offset points at a draw record: +1 style, +2 first char, +3 length.
		int start = this.commands[(offset + 2)];
		int len = this.commands[(offset + 3)];
		buffer.append("chars[" + start + "," + (start + len) + "]:{");
		for (int i = 0; i < len; i++) {
			buffer.append(this.chars[(start + i)]);
		}
		buffer.append("}\n");
		buffer.append("    ");
		buffer.append("style:");
		this.styles[this.commands[(offset + 1)]].appendTo(buffer);
		buffer.append('\n');
		buffer.append("    ");
		buffer.append("style:");
		this.styles[this.commands[(offset + 1)]].appendTo(buffer);
		buffer.append('\n');
		buffer.append("}\n");
	}

	/**
	 * Returns the next free slot, four past writeLoc.
	 */
	public static int writeDrawCommand(int[] com, int writeLoc,
			int styleIndex, int charOffset, int length) {
		com[writeLoc] = 16;
		com[(writeLoc + 1)] = styleIndex;
		com[(writeLoc + 2)] = charOffset;
		com[(writeLoc + 3)] = length;
		return writeLoc + 4;
	}

	/**
	 * Sums advances over [start, end); an empty range gives 0.
	 */
	public final float measureWidth(int start, int end) {
		float totalWidth = 0.0F;
		for (int i = start; i < end; i++) {
			totalWidth += this.advances[i];
		}
		return totalWidth;
	}

	@Override
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		// Walks the whole commands array, four ints per opcode 16 record.
		int len = this.commands.length;
		int loc = 0;
		while (loc < len) {
			switch (this.commands[loc]) {
				case 16:
					appendDraw(loc, buffer);
					loc += 4;
			}
		}
		return buffer.toString();
	}
}
