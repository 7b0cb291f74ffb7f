/*
 * Walks an IndexedList by position with get; reset rewinds it for reuse, and remove deletes the
 * element that next last returned, through removeAt.
 */
package com.allalia.gkzwxb.collection;

import java.util.Iterator;

/**
 * Iterator that traverses an indexed list by position.
 */

public final class ListCursor implements Iterator {
	protected int index = 0;
	protected int lastIndex = -1;
	protected IndexedList list = null;

	public ListCursor(IndexedList set) {
		list = set;
	}

	public final void reset() {
		index = 0;
		lastIndex = -1;
	}

	@Override
	public final boolean hasNext() {
		return index < list.size();
	}

	@Override
	public final Object next() {
		Object v = list.get(index);
		lastIndex = index++;
		return v;
	}

	@Override
	public final void remove() {
		if (lastIndex == -1)
			throw new IllegalStateException();

		list.removeAt(lastIndex);
		// If removeAt shifts later elements down, the following element now sits one slot earlier,
		// so stepping back keeps it from being skipped.
		if (lastIndex < index)
			--index;
		lastIndex = -1;
	}
}
