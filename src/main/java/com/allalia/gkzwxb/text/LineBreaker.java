/*
 * Scans characters and records break spans as four-int records in breaks: type, start, end and
 * pendingType, with 2 for hyphen runs, 3 for space runs, 1 for newLine and 4 for hardBreak.
 * markBreak opens a record only when idle and flushPending closes it at the current charCount.
 */
package com.allalia.gkzwxb.text;

public final class LineBreaker {
	public int state;
	public int spanStart;
	public int spanEnd;
	/**
	 * 512 ints hold 128 records.
	 */
	public int[] breaks = new int[512];
	public int breakCount = 0;
	public int charCount;
	private int pendingType;

	private void markBreak(int breakType) {
		if (this.state == 0) {
			int[] data = this.breaks;
			int index = this.breakCount;
			this.state = breakType;
			data[index] = breakType;
			data[(index + 1)] = this.charCount;
		}
	}

	private void flushPending() {
		if (this.state != 0) {
			this.breaks[(this.breakCount + 2)] = this.charCount;
			this.breaks[(this.breakCount + 3)] = this.pendingType;
			this.state = 0;
			this.breakCount += 4;
		}
	}

	public final void newLine() {
		flushPending();
		markBreak(1);
		flushPending();
	}

	public final void setPendingType(int type) {
		this.pendingType = type;
	}

	public final void scan(char[] data, int offset, int length) {
		int end = offset + length;
		for (int pos = offset; pos < end; pos++) {
			char current = data[pos];
			switch (this.state) {
				case 0:
				switch (current) {
					case '-':
						markBreak(2);
						break;
					case ' ':
						markBreak(3);
					}
					break;
				case 4:
					break;
				// A space run closes at the first non-space; "a b" opens at 1 and closes at 2.
				case 3:
					if (current != ' ') {
						flushPending();
					}
					break;
				case 1:
					break;
				// A hyphen run also swallows following spaces.
				case 2:
					if ((current == ' ') || (current == '-'))
						break;
					flushPending();
					break;
			}
			// Counts across calls, so offsets index the whole scanned text.
			this.charCount += 1;
		}
	}

	public final void hardBreak() {
		flushPending();
		markBreak(4);
		flushPending();
	}
}
