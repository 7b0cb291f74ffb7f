package com.allalia.gkzwxb.collection;

/**
 * Fixed 32-slot queue over the given array, which needs at least 32 elements; offer returns false
 * when full. It starts full, holding the array's first 31 elements (one slot always stays free).
 */
public final class RingQueue {
	protected Object[] buffer;
	protected static final int length = 32;
	protected int head, tail;

	public RingQueue(Object[] array) {
		buffer = array;
		tail = (head - 1 + length) % length;
	}

	public final Object poll() {
		if (tail == head)
			return null;
		final Object result = buffer[head];
		head = (head + 1) % length;
		return result;
	}

	public final boolean offer(Object value) {
		if ((tail + 1) % length == head)
			return false;
		buffer[tail] = value;
		tail = (tail + 1) % length;

		return true;
	}
}
