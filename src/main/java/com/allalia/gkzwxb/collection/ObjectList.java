/*
 * Keeps up to array.length objects in the caller's array, with count marking the filled prefix;
 * add and insertAt return false instead of growing. insertSorted uses the given Comparator to keep
 * ascending order, and removeAt shifts the tail left. iterator hands back one shared ListCursor,
 * reset on each call, so two iterations over the same list cannot run side by side.
 */
package com.allalia.gkzwxb.collection;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Simple collection class.  Uses the array given at construction time.
 */
public class ObjectList implements IndexedList {
	protected Object[] elements;
	protected int count;
	protected int capacity;
	protected ListCursor iter;

	public ObjectList( Object[] array ) {
		elements = array;
		count = 0;
		capacity = array.length;
		iter = new ListCursor(this);
	}

	@Override
	public final Object get(int index) {
		return elements[index];
	}

	public final void clear() {
		count = 0;
	}

	public final void copyTo( ObjectList ou ) {
		// The target's array must hold at least count elements.
		System.arraycopy(elements, 0, ou.elements, 0, count);
		ou.count = count;
	}

	public final boolean add(Object item) {
		if (count >= capacity)
			return false;
		elements[count++] = item;
		return true;
	}

	private boolean insertAt(int position, Object item) {
		if (position <= count && count < capacity) {
			System.arraycopy(elements, position, elements, position + 1, count - position);
			elements[position] = item;
			++count;
			return true;
		} else {
			return false;
		}
	}

	public final boolean insertSorted(Object item, Comparator c) {
		boolean okay;
		if (count == 0) {
			okay = add(item);
		} else {
			int lo = 0;
			int hi = count - 1;
			// An item greater than the last element goes at the end; for example, 7 goes after [1,
			// 3, 5].
			if (c.compare(item, elements[hi]) > 0) {
				okay = insertAt(hi + 1, item);
			} else if (c.compare(item, elements[lo]) > 0) {			
				okay = false;
				// Quickly home in on the position to insert:
				while (hi - lo > 4) {
					// Narrows lo and hi while keeping item greater than elements[lo] and no
					// greater than elements[hi], until at most five slots remain.
					final int mid = lo + ((hi - lo) >>> 1);
					if (c.compare(item, elements[mid]) <= 0) {
						hi = mid;
					} else if (c.compare(item, elements[mid]) > 0) {
						lo = mid;
					}
				}
				// Insert after the last element that is smaller
				for (; lo < hi; ++lo) {
					// Finds the gap between an element smaller than item and one equal or larger,
					// so an equal item lands before its existing equals.
					if (c.compare(item, elements[lo]) > 0 && c.compare(item, elements[lo + 1]) <= 0) {
						okay = insertAt(lo + 1, item);
						break;
					}
				}
			} else {
				// An item no greater than the first element goes at the front.
				okay = insertAt(0, item);
			}
		}
		return okay;
	}

	@Override
	public final Object removeAt(int index) {
		if (index < count) {
			final Object v = elements[index];
			if (capacity - index - 1 > 0)
				System.arraycopy(elements, index + 1, elements, index, capacity - index - 1);
			--count;
			return v;
		}
		return null;
	}

	public final Iterator iterator() {
		iter.reset();
		return iter;
	}

	@Override
	public final int size() {
		return count;
	}

	/**
	 * Growing count past the filled prefix exposes whatever the array already holds there; false
	 * is returned only in that case.
	 */
	public final boolean setSize(int n) {
		if (n > count) {
			count = n;
			return false;
		}
		count = n;
		return true;
	}
}
