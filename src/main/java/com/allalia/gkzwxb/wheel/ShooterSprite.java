/*
 * Moves a spinning sprite along a LinePath and draws it, by mode, as an animated strip, a single
 * quad or one of several variants. Each scene step calls updateStage, and isDone turns true on the
 * update after the path reports its end. prepare arms the period that isPeriodElapsed checks.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ScrollIndex;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.RotatingActor;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.render.buffer.SpriteGroup;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stages: 0 follows the path while spinning, 1 is one extra update after the path ends, and -1
 * is done.
 */
public final class ShooterSprite extends RotatingActor {
	public int level;
	public int mode;
	private float period;
	private TexturedQuad sprite;
	private float speed;
	private int stage;
	private TexturedQuad[] variants;
	public int variant;
	private SpriteGroup strip;
	private ScrollIndex swing;
	public LinePath path;
	public int score;
	private float phaseTimer;

	public ShooterSprite(SpriteGroup strip, TexturedQuad[] variants, TexturedQuad sprite) {
		this.strip = strip;
		this.variants = variants;
		this.sprite = sprite;
		this.speed = 7.0f;
		this.swing = new ScrollIndex(strip.getTotal() - 1, 0.5f);
		this.path = new LinePath();
		setPivot(3.0f);
	}

	@Override
	public final void reset() {
		super.reset();
		this.spin = 0.0f;
		this.stage = 0;
	}

	@Override
	public final void step(Scene scene) {
		updateStage((ShootingScene) scene);
	}

	public final boolean isPeriodElapsed(ShootingScene context) {
		this.phaseTimer += context.getTimeScale();
		// The remainder is kept: with period 1.5 at scale 1, calls return false (1.0), true (2.0
		// leaves 0.5), true (1.5 leaves 0), then false.
		if (this.phaseTimer < this.period) {
			return false;	
		}
		this.phaseTimer -= this.period;
		return true;
	}

	public final void updateStage(ShootingScene context) {
		switch (this.stage) {
		case 0:
			float dt = context.getTimeScale();
			// Spin grows by 7 per time-scale unit while the sprite is on the path.
			this.spin += this.speed * dt;
			boolean done = this.path.drawTo(this);
			// Only mode 0 advances the strip animation; the other modes draw still images.
			if (this.mode == 0) {
				this.swing.advance(dt);
			}
			if (!done) {
				return;
			}
			this.stage = 1;
			return;
		case 1:
			this.stage = -1;
			return;
		default:
			return;
		}
	}

	@Override
	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(this.positionX, this.positionY, 0.0f);
		// Modes outside 0 to 2 draw nothing between the push and the pop.
		switch (this.mode) {
		case 0:
			this.strip.drawChild(this.swing.getIndex(), gl);
			break;
		case 1:
			this.sprite.draw(gl);
			break;
		case 2:
			this.variants[this.variant].draw(gl);
			break;
		}
		gl.glPopMatrix();
	}

	public final boolean isDone() {
		return this.stage == -1;
	}

	public final void prepare() {
		this.period = 1.5f;
		// Sets a 1.5 period for isPeriodElapsed and clears its accumulated time.
		this.phaseTimer = 0.0f;
	}
}
