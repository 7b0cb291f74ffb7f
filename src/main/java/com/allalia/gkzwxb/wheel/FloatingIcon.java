/*
 * Draws an icon that flashes a glow overlay at irregular intervals. tick, driven by step on each
 * scene update, advances a sine phase and a timer. When the timer passes the current period, tick
 * picks a new period and turns the glow on, and drawShape turns it off again by wall-clock time.
 */
package com.allalia.gkzwxb.wheel;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class FloatingIcon extends CompositeNode implements
		SceneAttachable {
	private TexturedQuad idleImage;
	private TexturedQuad glowImage;
	private float phase;
	private float period;
	private float timer;
	private float phaseStep;
	private boolean active;
	private float elapsed;
	private long lastTime;

	public FloatingIcon(ShootingScene scene) {
		this.phaseStep = 0.24f;
		idleImage = scene.getRegion(384);
		glowImage = scene.getRegion(385);

		Alignment.alignNodes(glowImage, idleImage, 0,1);
		
	}

	public final void tick( ShootingScene scene) {
		phase += phaseStep * scene.getTimeScale();
		// Wrapping at 2π keeps the phase small without changing its sine.
		if (phase > 6.2831855f) {
			phase -= 6.2831855f;
		}
		timer += scene.getTimeScale();

		// time for the next glow; the interval varies with a sine and some noise
		if (timer > period) {
			timer -= period;
			period = 70f + 10f * FloatMath.sin(phase)
					+ RandomUtils.randomFloatSymmetric(0, 3f);
			active = true;
			elapsed = 0f;

			lastTime = -1;
		}

	}

	@Override
	public final void step(Scene scene) {
		tick((ShootingScene) scene);
	}

	@Override
	protected final void drawShape( GL10 glContext) {
		idleImage.draw(glContext);
		if (active) {
			glowImage.draw(glContext);
			// A lastTime of -1 marks a fresh glow: the first draw only records the clock, and
			// later draws add elapsed milliseconds until 7 have passed.
			if (lastTime > 0) {
				long now = System.currentTimeMillis();
				elapsed += (now - lastTime);
				if (elapsed >= 7f) {
					active = false;
				} else {
					lastTime = System.currentTimeMillis();
				}
			} else {
				lastTime = System.currentTimeMillis();
			}

		}
	}
}
