/*
 * Holds a millisecond wall-clock timestamp, taken at construction and again on each refresh.
 * syncTo copies it into slot index of a LongSlots store and reports whether the stored value
 * changed.
 */
package com.allalia.gkzwxb.p;

/**
 * Timestamp that can be copied into a slot of a {@link LongSlots}.
 */
public class TimestampSlot {
	protected int index;
	protected long timestamp;

	public TimestampSlot() {
		this.refresh();
	}

	public final boolean syncTo(LongSlots store) {
		boolean changed;
		if (store.getAt(this.index) != this.timestamp) {
			store.setAt(this.index, this.timestamp);
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	public final boolean isDifferent(long value) {
		return value != timestamp;
	}

	public void refresh() {
		timestamp = System.currentTimeMillis();
	}

	public final long getTimestamp() {
		return this.timestamp;
	}
}
