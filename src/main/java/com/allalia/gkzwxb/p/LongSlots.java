package com.allalia.gkzwxb.p;

/**
 * Stores long values in indexed slots.
 */
public interface LongSlots {
	/**
	 * Implementations may ignore the index; LongHolder keeps one value for all slots.
	 */
	void setAt(int index, long value);

	long getAt(int index);
}
