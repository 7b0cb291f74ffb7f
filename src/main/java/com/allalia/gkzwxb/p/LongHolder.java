package com.allalia.gkzwxb.p;

/**
 * Stores one long value shared by every slot index.
 */
public class LongHolder implements LongSlots {
	protected long value;

	@Override
	public final void setAt(int index, long value) {
		// The index is ignored, so every slot reads back the last value written.
		this.value = value;
	}

	@Override
	public final long getAt(int index) {
		return value;
	}
}
