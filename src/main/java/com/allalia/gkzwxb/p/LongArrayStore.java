/*
 * Backs LongSlots with a fixed four-element long array, so indexes outside 0 to 3 throw
 * ArrayIndexOutOfBoundsException.
 */
package com.allalia.gkzwxb.p;

public class LongArrayStore implements LongSlots {
	@Override
	public final void setAt(int index, long value) {
		this.values[index] = value;
	}

	@Override
	public final long getAt(int index) {
		return this.values[index];
	}

	protected long[] values = new long[4];
}
