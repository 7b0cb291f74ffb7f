/*
 * Persistent counter that starts at 3 and is stored as a single int through ByteUtils;
 * canIncrement reports whether one more step stays at or below 999 (998 passes, 999 fails), and
 * clampToZero lifts negatives to 0.
 */
package com.allalia.gkzwxb.sprite;

import com.allalia.gkzwxb.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SlotCounter {
	public String name;
	public int level;
	public int count;

	public SlotCounter(int level, String name) {
		this.count = 3;
		this.level = level;
		this.name = name;
	}

	public final void load(InputStream source) throws IOException {
		this.count = ByteUtils.readInt(source);
	}

	public final void save(OutputStream sink) throws IOException {
		ByteUtils.writeInt(this.count, sink);
	}

	protected final void increment() {
		++this.count;
	}

	public final boolean canIncrement() {
		return this.count + 1 <= 999;
	}

	public final void clampToZero() {
		if (this.count < 0) {
			this.count = 0;
		}
	}
}
