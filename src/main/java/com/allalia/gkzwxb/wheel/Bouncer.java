/*
 * Moves a node's offsetY through a launch, a hold and a return. launch drives offsetY from 0 down
 * to -peakHeight, state 2 holds it there until drop is called, and drop runs it back to 0 and
 * state 0. update dispatches on state at each scene step, and subclasses hook in through onIdle
 * and updateFalling.
 */
package com.allalia.gkzwxb.wheel;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite2.DrawableNode;

import javax.microedition.khronos.opengles.GL10;

public class Bouncer extends DrawableNode implements SceneAttachable {
	protected float gravity;
	protected float launchSpeed;
	protected float peakHeight;
	/**
	 * 0 idle, 1 launching, 2 held at -peakHeight, 3 returning.
	 */
	public int state = 0;
	protected float velocity;

	public Bouncer(float gravity, float launchSpeed) {
		this.gravity = gravity;
		this.peakHeight = 90.0f;
		this.launchSpeed = launchSpeed;
	}

	public final void launch() {
		this.velocity = -this.launchSpeed;
		this.offsetY = 0.0f;
		this.state = 1;
	}

	public final void update(ShootingScene scene) {
		switch (this.state) {
		case 0:
			onIdle(scene);
			return;
		case 1:
			float rate = scene.getTimeScale();
			float speedEnd = this.velocity - (this.gravity * rate);
			// step by the mean of the old and new velocity
			float pos = this.offsetY + ((0.5f * (this.velocity + speedEnd)) * rate);
			this.velocity = speedEnd;
			// With gravity 0.26, launch speed 0.2 and peak 90 at time scale 1, solving 0.2t +
			// 0.13t² = 90 gives about 25.5 steps to reach the clamp.
			if (pos <= (-this.peakHeight)) {
				// The square of this speed is 2·g·h + launchSpeed², so slowing by g over distance
				// h brings it to launchSpeed exactly at offsetY 0; with 90 and 0.26 it is about
				// 6.84.
				this.velocity = FloatMath.sqrt((2.0f * this.gravity * this.peakHeight) + (this.launchSpeed * this.launchSpeed));
				pos = -this.peakHeight;
				this.state = 2;
			}
			this.offsetY = pos;
			return;
		case 3:
			updateFalling(scene);
			return;
		default:
			return;
		}
	}

	@Override
	public final void step(Scene scene) {
		update((ShootingScene) scene);
	}

	protected void onIdle(ShootingScene scene) {
	}

	@Override
	public void draw(GL10 gl) {
	}

	public final boolean isLanded() {
		return this.state == 2;
	}

	protected void updateFalling(ShootingScene scene) {
		float pos;
		float rate = scene.getTimeScale();
		float speedEnd = this.velocity - (this.gravity * rate);
		float posEnd = this.offsetY + ((0.5f * (this.velocity + speedEnd)) * rate);
		this.velocity = speedEnd;
		// Either test ends the return, when speed is back down to launchSpeed or offsetY reaches
		// 0, and the node then snaps to 0.
		if (this.velocity <= this.launchSpeed || posEnd >= 0.0f) {
			this.state = 0;
			pos = 0.0f;
		} else {
			pos = posEnd;
		}
		this.offsetY = pos;
	}

	public final boolean isIdle() {
		return this.state == 0;
	}

	public void drop() {
		this.offsetY = -this.peakHeight;
		this.velocity = FloatMath.sqrt((2.0f * this.gravity * this.peakHeight) + (this.launchSpeed * this.launchSpeed));
		this.state = 3;
	}
}
