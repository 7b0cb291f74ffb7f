/*
 * Spins a pointer over a wheel image and reports the sector it stops in. tick accelerates it by
 * 0.3 per time unit up to 25 (phase 1) and holds that speed (phase 2). After beginStop, tick slows
 * it by 0.3 until it stops (phase 3), maps the resting angle to a sector, calls
 * listener.selectReward once and rests in phase 4. The constructor starts in phase 1 with velocity
 * 1, so the wheel spins without startSpin, and reset idles it in phase 0.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.scene.LevelSelectState;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class WheelSpinner extends CompositeNode implements
		SceneAttachable {
	private TexturedQuad wheelImage;
	private LevelSelectState listener;

	private float angle, velocity;

	private int phase;
	private TexturedQuad pointerImage;

	// upper bound in degrees of each wheel sector
	private static final float[] sectorEnds;

	static {
		sectorEnds = new float[] { 103.7f, 140.7f, 225.5f, 246.4f,
				347.3f, 360f };
	}

	public WheelSpinner(ShootingScene scene, LevelSelectState listener) {
		this.phase = 1;
		this.wheelImage = scene.getRegion(654);
		this.pointerImage = scene.getRegion(655);
		this.pointerImage.centerPivot();
		Alignment.alignNodes(pointerImage, wheelImage, 0.5f, 0.5f);

		this.listener = listener;

		this.velocity = 1;
		this.width = wheelImage.getWidth();
		this.height = wheelImage.getHeight();

	}

	public final void tick( ShootingScene scene) {
		switch (phase) {
		case 1:
			float oldV = velocity;
			float newV = oldV + 0.3f * scene.getTimeScale();
			if (newV >= 25f) {
				newV = 25f;
				phase = 2;
			}
			// This is a trapezoid step: the angle advances by the average of the old and new
			// speed, so speeding from 1 to 1.3 at scale 1 adds 1.15.
			this.angle += (oldV + newV) * scene.getTimeScale() * 0.5f;
			this.velocity = newV;
			break;

		case 2:
			this.angle += this.velocity * scene.getTimeScale();
			break;

		case 3:
			oldV = velocity;
			newV = oldV - 0.3f * scene.getTimeScale();
			if (newV <= 0) {
				newV = 0;
				phase = 4;

				// The pointer is drawn at -angle, so the sector is read from -angle wrapped into
				// 0–360. An angle of 100 gives 260, which is first below 347.3, giving sector 4.
				float winningAngle = (-angle) % 360.0f;

				if (winningAngle < 0) {
					winningAngle = winningAngle + 360;
				}

				int index = 0;
				for (index = 0; index < sectorEnds.length; index++) {
					if (winningAngle < sectorEnds[index]) {

						break;
					}

				}
				// no sector matched: fall back to the first one
				if (index >= sectorEnds.length) {
					index = 0;
				}

				listener.selectReward(index);
			}
			this.angle += (oldV + newV) * scene.getTimeScale() * 0.5f;
			this.velocity = newV;
			break;

		case 0:
			break;

		}

		// Only one 360 is removed per tick, which is enough because speed never exceeds 25.
		if (angle > 360) {
			angle -= 360;
		}
	}

	@Override
	public final void step(Scene scene) {
		tick((ShootingScene) scene);
	}

	@Override
	protected final void drawShape( GL10 glContext) {
		pointerImage.rotation = -(angle);

		pointerImage.draw( glContext);

		wheelImage.draw(glContext);
	}

	public final boolean isIdle() {
		return this.phase == 0;
	}

	/**
	 * beginStop does not check the phase itself, so calling it in phase 1 starts slowing from
	 * below top speed.
	 */
	public final boolean canStop() {
		return this.phase == 2;
	}

	public final void reset() {
		this.angle = 0f;
		this.velocity = 0f;
		this.phase = 0;
	}

	public final void startSpin() {
		this.phase = 1;
	}

	public final void beginStop() {
		this.phase = 3;

		// angle at which the wheel comes to rest under the constant deceleration
		float winningAngle = (angle + 0.5f * (this.velocity * (this.velocity / (-0.3f))))
				% 360;
		if (winningAngle < 0) {
			winningAngle = winningAngle + 360;
		}

		if (!(winningAngle < 1)) {
			for (int i = 0; i < sectorEnds.length; i++) {
				Math.abs(winningAngle - sectorEnds[i]);
			}
		}
	}
}
