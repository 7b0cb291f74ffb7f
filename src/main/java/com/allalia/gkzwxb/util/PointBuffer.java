/*
 * Buffers up to 32 points between two threads. addPoint collects x,y pairs in pending, and swap
 * copies them under the same lock into output for the reader. Points added after pending is full
 * are dropped until the next swap.
 */
package com.allalia.gkzwxb.util;

public final class PointBuffer {
	private int capacity = 32;
	private float[] pending = new float[capacity << 1];
	private float[] output = new float[capacity << 1];
	private int count;
	private int copiedCount;

	public final void addPoint(float pX, float pY) {
		synchronized (pending) {
			if (count < capacity) {
				int index = count << 1;
				pending[index] = pX;
				pending[index + 1] = pY;
				count++;
			}
		}
	}

	public final float[] getOutput() {
		return output;
	}

	public final void swap() {
		synchronized (pending) {
			if (count > 0) {
				copiedCount = count << 1;
				System.arraycopy(pending, 0, output, 0, copiedCount);
				count = 0;
			} else {
				copiedCount = 0;
			}
		}
	}

	/**
	 * Counts floats, not points: 3 points give 6.
	 */
	public final int getCopiedCount() {
		return copiedCount;
	}
}
