/*
 * A popup with a head image above a row made of a base image and a number slot, which drifts
 * upward while it fades in, holds and fades out. reset starts it at stage 0 with the number 3 and
 * alpha 0, and update walks stages 0 to 3. consumeDone reports stage 3 once and then parks it at
 * 4. Stage 4 is also its state after construction, and finish jumps straight to it.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class SliderSprite extends CompositeNode implements SceneAttachable {
	private int value;
	private float countdown;
	private TexturedQuad head;
	private TexturedQuad base;
	private NumberLabel slot;
	private int slideStage;

	public SliderSprite(ShootingScene context) {
		this.head = context.getRegion(360);
		this.base = context.getRegion(552);
		this.slot = new NumberLabel(context.getTextureInfo(551), 0.0f, 15);
		this.slot.prefixDigit = 10;
		this.slot.setInt(0);
		this.slideStage = 4;
		layout();
	}

	private void layout() {
		// totalWidth is the width of base, a 5-unit gap and slot together, used to centre that
		// row; height stacks the base, the head and another 5 units.
		float totalWidth = this.base.getWidth() + 5.0f + this.slot.getWidth();
		float bottomHeight = this.base.getHeight();
		this.width = this.head.getWidth();
		this.height = bottomHeight + (this.head.getHeight() + 5.0f);
		// The base's left edge sits at -totalWidth/2 and its bottom at -height/2, which centres
		// the row across the bottom of the box.
		this.base.setPosition((-totalWidth) * 0.5f, (-this.height) * 0.5f);
        Alignment.alignToNode(this.slot, 0.0f, 0.5f, this.base, 1.0f, 0.5f);
        Alignment.placeAt(this.head, 0.5f, 1.0f, 0.0f, this.height * 0.5f);
        // Origin is the centre of the width by height box.
        this.originX = this.width * 0.5f;
        this.originY = this.height * 0.5f;
	}

	public final int getValue() {
		return this.value;
	}

	public final void update(ShootingScene scene) {
		if (this.slideStage < 3) {
			float rate = scene.getTimeScale();
			// Every visible stage rises 2.5 per time-scale unit, including the frame that ends it.
			this.positionY += 2.5f * rate;
			switch (this.slideStage) {
			case 0:
				// Fading in at 0.1 per unit takes ten steps at scale 1, after which a 22-unit hold
				// begins.
				float nextAlpha = this.alpha + (0.1f * rate);
				if (nextAlpha >= 1.0f) {
					this.alpha = 1.0f;
					this.slideStage = 1;
					this.countdown = 22.0f;
					return;
				}
				this.alpha = nextAlpha;
				return;
			case 1:
				this.countdown -= rate;
				// For example, a countdown of 0.4 with rate 1 ends at -0.6, so the fade-out below
				// runs with rate 0.6 and alpha drops to 1 - 0.54 = 0.46.
				if (this.countdown <= 0.0f) {
					// carry the overshoot into the fade-out
					rate = -this.countdown;
					this.slideStage = 2;
				} else {
					return;
				}
			case 2:
				float nextAlpha2 = this.alpha - (rate * 0.9f);
				if (nextAlpha2 <= 0.0f) {
					this.alpha = 0.0f;
					this.slideStage = 3;
					return;
				}
				this.alpha = nextAlpha2;
				return;
			default:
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
		this.head.draw(gl);
		this.base.draw(gl);
		this.slot.draw(gl);
	}

	@Override
	public final void draw(GL10 gl) {
		if (this.slideStage < 3) {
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
	            gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
	            drawShape(gl);
	            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	        } else {
	        	drawShape(gl);
	        }
	        gl.glPopMatrix();
		}
	}

	public final boolean consumeDone() {
		boolean done = this.slideStage == 3;
		if (!done) {
			return false;
		}
		// Parking at 4 hides the popup and makes a second call return false.
		this.slideStage = 4;
		return true;
	}

	public final void finish() {
		this.slideStage = 4;
	}

	public final void reset() {
		this.slot.setInt(3);
		this.alpha = 0.0f;
		this.value = 3;
		this.slideStage = 0;
		this.positionX = 0.0f;
		this.positionY = -40.0f;
		// layout reads the slot's width, so it runs again after the slot's number is set.
		layout();
	}
}
