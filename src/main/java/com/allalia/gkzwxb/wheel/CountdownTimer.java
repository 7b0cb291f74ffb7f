/*
 * Counts time upward: start zeroes the total, advance adds each delta, and isFinished turns true
 * once the total reaches the duration.
 */
package com.allalia.gkzwxb.wheel;

public final class CountdownTimer {
	private long timeLeft;
	private long interval;

	public final void start(long duration) {
		timeLeft = 0;
		interval = duration;
	}

	public final boolean isFinished() {
		return timeLeft >= interval;
	}

	public final void advance(long delta) {
		System.out.println("TimeCountDown.update():" + delta);
		timeLeft += delta;
	}
}
