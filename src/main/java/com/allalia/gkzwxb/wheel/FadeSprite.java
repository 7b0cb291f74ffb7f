/*
 * A floating number that rises, then fades while still rising, and stops drawing once it is
 * invisible; reset places it and restarts it at phase 0.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.render.buffer.NumberLabel;

import javax.microedition.khronos.opengles.GL10;

public final class FadeSprite implements SceneComponent {
	private NumberLabel sprite;
	private int phase;
	private float elapsed;

	public FadeSprite(ShootingScene context) {
		sprite = new NumberLabel(context.getTextureInfo(119), 0.0f, 15);
		sprite.prefixDigit = 10;
		sprite.setPivot(0.5f, 0.5f);
        sprite.setUniformScale(1.3f);
	}

	public final void reset(float x, float y, int value) {
		this.sprite.alpha = 1.0f;
		this.sprite.setInt(value);
		this.sprite.setPosition(x, y);
		this.elapsed = 0.0f;
		this.phase = 0;
	}

	public final void update(ShootingScene scene) {
		float nextAlpha;
		switch (this.phase) {
		case 0:
			// It rises 2.2 per time-scale unit; at scale 1 the total passes 15 on the seventh step
			// (15.4), which starts the fade.
			float nextY = scene.getTimeScale() * 2.2f;
			this.elapsed += nextY;
			if (this.elapsed > 15.0f) {
				this.phase = 1;
			}
			this.sprite.positionY += nextY;
			return;
		case 1:
			// Alpha falls 0.07 per unit, so at scale 1 about 15 steps take it from 1 to 0 and set
			// phase 2, after which isFaded is true and draw skips it.
			nextAlpha = this.sprite.alpha - (0.07f * scene.getTimeScale());
			if (nextAlpha <= 0.0f) {
				nextAlpha = 0.0f;
				this.phase = 2;
			}
			this.sprite.positionY += scene.getTimeScale() * 2.2f;
			this.sprite.alpha = nextAlpha;
			return;
		default:
			return;
		}
	}

	@Override
	public final void step(Scene scene) {
		update((ShootingScene) scene);
	}

	public final boolean isFaded() {
		return this.phase == 2;
	}

	@Override
	public final void draw(GL10 gl) {
		if (this.phase != 2) {
			this.sprite.draw(gl);
		}
	}
}
