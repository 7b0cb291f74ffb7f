/*
 * Animates a bird built from a body quad, two two-piece wings and swaying head, tail and leg
 * strips, riding the vertical bounce inherited from Bouncer. Bouncer's state decides what is drawn
 * while the bird rises or falls. Once grounded (state 0), animState runs its own sequence: 5 waits
 * on the timer and then becomes 6, and startFlap enters 7, which cross-fades the wings until the
 * timer moves it to 8. One CountdownTimer serves both waits and is restarted on each entry. Parts
 * keep their own rotation, which is copied from the bird's only while idle.
 */
package com.allalia.gkzwxb.wheel;


import com.mitevik.shooter.ScrollIndex;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.render.buffer.SpriteGroup;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class BirdSprite extends Bouncer implements SceneAttachable {
	/**
	 * Sub-state used only while Bouncer.state is 0; it starts at 0, and in that case draw shows
	 * nothing while idle.
	 */
	private int animState;
	private TexturedQuad body;
	private SpriteGroup head;
	private ScrollIndex headSway;
	private SpriteGroup tail;
	private ScrollIndex tailSway;
	private SpriteGroup legs;
	private ScrollIndex legSway;
	private DualCrank wingLeft;
	private DualCrank wingRight;
	/**
	 * Runs from 0 to 1: the left wing's alpha is wingPhase and the right wing's is 1 - wingPhase,
	 * so one wing fades in as the other fades out.
	 */
	private float wingPhase;
	/**
	 * True while wingPhase climbs toward 1, false while it falls toward 0.
	 */
	private boolean reversing;
	private GameLayer listener;
	private CountdownTimer timer;

	public BirdSprite(ShootingScene context, GameLayer listener) {
		// Gravity 0.26 and launch speed 0.2 drive Bouncer's rise and fall, with its peak height of
		// 90.
		super(0.26f, 0.2f);
		this.body = context.getRegion(352);
		this.body.adjustOffset(0.5f, 0.0f);
		this.body.setOffsetY(-31.0f);
		this.body.setPosition(0.0f, 0.0f);
		this.wingLeft = new DualCrank(context.getTextureInfo(350), context.getTextureInfo(353));
		this.wingLeft.adjustOffset(0.5f, 0.0f);
		this.wingLeft.setOffsetY(45.0f);
		this.wingLeft.setPosition(0.0f, 0.0f);
		this.wingRight = new DualCrank(context.getTextureInfo(351), context.getTextureInfo(354));
		this.wingRight.adjustOffset(0.5f, 0.0f);
		this.wingRight.setOffsetY(45.0f);
		this.wingRight.setPosition(0.0f, 0.0f);
		this.wingPhase = 1.0f;
		this.head = new SpriteGroup(context.getTextureRegions(188, 14));
		this.head.centerPivot();
		this.head.setOffsetY(125.0f);
		this.head.setPosition(0.0f, 0.0f);
		// Each sway index is built over its strip's last frame index (total - 1) at rate 0.3, and
		// swayAll advances all three together.
		this.headSway = new ScrollIndex(this.head.getTotal() - 1, 0.3f);
		this.tail = new SpriteGroup(context.getTextureRegions(179, 7));
		this.tail.centerPivot();
		this.tail.setOffsetY(75.0f);
		this.tail.setPosition(3.5f, 0.0f);
		this.tailSway = new ScrollIndex(this.tail.getTotal() - 1, 0.3f);
		this.legs = new SpriteGroup(context.getTextureRegions(205, 14));
		this.legs.centerPivot();
		this.legs.setOffsetY(95.0f);
		this.legs.setPosition(7.5f, 0.0f);
		this.legSway = new ScrollIndex(this.legs.getTotal() - 1, 0.3f);
		this.listener = listener;
		this.timer = new CountdownTimer();
		this.timer.start(3000L);
	}

	private void swayAll(float dt) {
		this.headSway.advance(dt);
		this.tailSway.advance(dt);
		this.legSway.advance(dt);
	}

	@Override
	protected final void onIdle(ShootingScene context) {
		this.body.rotation = this.rotation;
		this.wingLeft.rotation = this.rotation;
		this.wingRight.rotation = this.rotation;
		this.head.rotation = this.rotation;
		// Sway runs on every idle frame whatever animState is, and it uses the time scale rather
		// than the frame delta the timer uses.
		swayAll(context.getTimeScale());
		switch (this.animState) {
		case 5:
			this.timer.advance(context.getFrameDelta());
			if (this.timer.isFinished()) {
				this.animState = 6;
			}
			return;
		// When the timer ends, the state switches to 8, but the wing phase still steps on that
		// same frame.
		case 7:
			this.timer.advance(context.getFrameDelta());
			if (this.timer.isFinished()) {
				this.animState = 8;
			}
			// wing phase bounces between 0 and 1
			if (this.reversing) {
				float nextPhase = this.wingPhase + (0.12f * context.getTimeScale());
				if (nextPhase > 1.0f) {
					// Overshoot past 1 is reflected: 0.95 + 0.12 = 1.07 becomes 0.93, and the
					// phase starts falling again.
					nextPhase = 2.0f - nextPhase;
					this.reversing = false;
				}
				this.wingPhase = nextPhase;
				return;
			}
			// Overshoot below 0 is reflected too: from 0.05 at time scale 1, 0.05 - 0.12 = -0.07
			// becomes 0.07, and the phase turns to rising.
			float nextReversePhase = this.wingPhase - (0.12f * context.getTimeScale());
			if (nextReversePhase < 0.0f) {
				nextReversePhase = -nextReversePhase;
				this.reversing = true;
			}
			this.wingPhase = nextReversePhase;
			return;
		default:
			return;
		}
	}

	@Override
	protected final void updateFalling(ShootingScene context) {
		super.updateFalling(context);
		swayAll(context.getTimeScale());
		// Bouncer sets state 0 when the return ends, and that starts the short wait of animState
		// 5.
		if (isIdle()) {
			this.timer.start(1000L);
			this.animState = 5;
		}
	}

	@Override
	public final void draw(GL10 gl) {
		// The matrix is pushed once, and every branch, including the early returns in state 0,
		// pops it so the GL stack stays balanced.
		gl.glPushMatrix();
		switch (this.state) {
		case 0:
        	// Idle drawing uses the plain position, while the rising and falling cases below add
        	// the bounce offsetY.
        	gl.glTranslatef(this.positionX, this.positionY, this.positionZ);
			switch (this.animState) {
			// Tail and legs are drawn first so the body and head cover them.
			case 5:
			case 6:
				this.tail.drawChild(this.tailSway.getIndex(), gl);
				this.legs.drawChild(this.legSway.getIndex(), gl);
				this.body.draw(gl);
				this.head.drawChild(this.headSway.getIndex(), gl);
				gl.glPopMatrix();
				return;
			// While flapping, only the body and both wings are shown, each wing's alpha set from
			// wingPhase just before it is drawn.
			case 7:
				this.body.draw(gl);
				this.wingLeft.alpha = this.wingPhase;
				this.wingLeft.draw(gl);
				this.wingRight.alpha = 1.0f - this.wingPhase;
				this.wingRight.draw(gl);
				gl.glPopMatrix();
				return;
			case 8:
				this.body.draw(gl);
				gl.glPopMatrix();
				return;
			default:
				gl.glPopMatrix();
				return;
			}
		// Rising (state 1) shows only the body; state 2 matches no case and draws nothing.
		case 1:
        	gl.glTranslatef(this.positionX, this.positionY + this.offsetY, this.positionZ);
			this.body.draw(gl);
			break;
		// Falling (state 3) shows the full grounded pose at the bounce offset.
		case 3:
        	gl.glTranslatef(this.positionX, this.positionY + this.offsetY, this.positionZ);
			this.tail.drawChild(this.tailSway.getIndex(), gl);
			this.legs.drawChild(this.legSway.getIndex(), gl);
			this.body.draw(gl);
			this.head.drawChild(this.headSway.getIndex(), gl);
			break;
		}
		gl.glPopMatrix();
	}

	/**
	 * Restarts a flap from its first frame: left wing fully visible, phase heading down, and 1800
	 * on the timer before isFlapDone turns true. wingTravel becomes the height of each wing's
	 * lower piece.
	 */
	public final void startFlap(float angle, float wingTravel) {
		this.rotation = angle;
		this.animState = 7;
		this.wingPhase = 1.0f;
		this.reversing = false;
		this.timer.start(1800L);
		this.wingLeft.advance(wingTravel);
		this.wingRight.advance(wingTravel);
	}

	@Override
	public final void drop() {
		// Bouncer.drop places the bird at the peak and starts its return; rotation and sway frames
		// go back to zero so the return begins from a level pose.
		super.drop();
		this.rotation = 0.0f;
		this.headSway.setPosition(0.0f);
		this.tailSway.setPosition(0.0f);
		this.legSway.setPosition(0.0f);
	}

	public final boolean isFlapping() {
		return this.animState == 7;
	}

	public final boolean isFlapDone() {
		return this.animState == 8;
	}

	public final boolean isSettling() {
		return this.animState == 6;
	}

	/**
	 * The parts are zeroed directly because onIdle copies the bird's rotation into them only while
	 * idle.
	 */
	public final void clearRotation() {
		this.rotation = 0.0f;
		this.body.rotation = 0.0f;
		this.wingLeft.rotation = 0.0f;
		this.wingRight.rotation = 0.0f;
		this.head.rotation = 0.0f;
	}
}
