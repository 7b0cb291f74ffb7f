/*
 * Counts down lifetime milliseconds from the scene total time recorded at construction or restart.
 * lifetime stays 0 until initLifetime sets 240000, so remaining is negative once time passes.
 */
package com.allalia.gkzwxb.q;

/**
 * Countdown measured against a scene's accumulated time.
 */
public final class SceneTimer {
	private TimedBase scene;

	private long lifetime;

	private long startTime = 0;
	public SceneTimer(TimedBase timedScene) {
		this.scene = timedScene;
		this.startTime = scene.getTotalTime();
	}

	public final long getRemaining() {
		return this.lifetime - (this.scene.getTotalTime() - this.startTime);
	}


	public final void restart() {
		this.startTime = this.scene.getTotalTime();
	}

	public final void initLifetime() {
		this.lifetime = 240000;
	}
}
