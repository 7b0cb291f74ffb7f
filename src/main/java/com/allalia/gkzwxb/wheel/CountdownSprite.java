/*
 * A panel with a number label that waits on screen, fades out once started, and then hides. phase
 * goes from 1 (waiting) to 2 (fading) through start, to 3 when alpha reaches 0, and to 4 once
 * isExpired has reported it or finish is called. Only phases below 3 are drawn.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class CountdownSprite extends CompositeNode implements SceneAttachable {
	private TexturedQuad background;
	private NumberLabel label;
	private int phase;
	private int amount;

	public CountdownSprite(ShootingScene context) {
		this.background = context.getRegion(203);
		this.label = new NumberLabel(context.getTextureInfo(204), 0.0f, 10);
		this.label.setInt(0);
		this.phase = 1;
		this.width = this.background.getWidth();
		this.height = this.background.getHeight();
		this.background.setPosition(0.0f, 0.0f);
        this.label.setPivot(0.5f, 0.5f);
        this.label.setPosition(this.width * 0.5f, 103.0f);
	}

	public final void finish() {
		this.phase = 4;
	}

	public final void setAmount(int amount) {
		this.amount = amount;
		this.label.setInt(amount);
	}

	public final void update(ShootingScene scene) {
		// Only phase 2 changes anything; the other phases are static.
		if (this.phase < 3) {
			switch (this.phase) {
			case 2:
				// Alpha falls 0.9 per time-scale unit: at scale 1 it goes from 1 to 0.1, then on
				// the next step clamps to 0 and enters phase 3.
				float fadeAlpha = this.alpha - (0.9f * scene.getTimeScale());
				if (fadeAlpha <= 0.0f) {
					this.alpha = 0.0f;
					this.phase = 3;
					return;
				}
				this.alpha = fadeAlpha;
				return;
			}
		}
	}

	@Override
	public final void step(Scene scene) {
		update((ShootingScene) scene);
	}

	@Override
	protected final void drawShape(GL10 gl) {
		this.background.draw(gl);
		this.label.draw(gl);
	}

	public final void start() {
		this.alpha = 1.0f;
		this.phase = 2;
	}

	@Override
	public final void draw(GL10 gl) {
		if (this.phase < 3) {
			gl.glPushMatrix();
            gl.glTranslatef(this.positionX, this.positionY, this.positionZ);
            if (this.rotation != 0.0f) {
            	gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
            }
            if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            	gl.glScalef(this.scaleX, this.scaleY, 1.0f);
            }
            gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
            if (this.alpha < 1.0f) {
                // All four colour channels are scaled by alpha, then reset to opaque white so
                // later draws are not tinted.
                gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
                drawShape(gl);
                gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
            	drawShape(gl);
            }
            gl.glPopMatrix();
		}
	}

	public final boolean isExpired() {
		// Phase 3 is reported only once: a true result moves the phase to 4, so a second call
		// returns false.
		boolean expired = this.phase == 3;
		if (!expired) {
			return false;
		}
		this.phase = 4;
		return true;
	}

	public final boolean isWaiting() {
		return this.phase == 1;
	}

	/**
	 * Returns to waiting at full opacity; the label keeps its last number.
	 */
	public final void reset() {
		this.alpha = 1.0f;
		this.phase = 1;
	}
}
