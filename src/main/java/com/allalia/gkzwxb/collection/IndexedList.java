package com.allalia.gkzwxb.collection;

/**
 * Minimal indexed list interface used by ListCursor.
 */

public interface IndexedList {
	Object get(int index);
	/**
	 * ListCursor.remove expects later elements to shift down by one.
	 */
	Object removeAt(int index);
	int size();
}
