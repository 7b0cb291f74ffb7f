package com.allalia.gkzwxb.q;

/**
 * 时间基类
 */
public class TimedBase {
	/**
	 * Last time recorded in ms.
	 * 最后的记录的时间.
	 */
	protected long lastTime;
	/**
	 * Accumulated frame time in ms.
	 * 累计的总时间
	 */
	protected long totalTime;
	/**
	 * 获取总时间
	 */
	public final long getTotalTime() {
		return this.totalTime;
	}
	/**
	 * 重置总时间
	 */
	public final void resetTotalTime(){
		// lastTime is left unchanged, so the next frame's delta is unaffected.
		totalTime = 0L;
	}
}
