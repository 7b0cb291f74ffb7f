/*
 * Tutorial widget (kind 0) that slides in, spawns actors around itself and walks through a fixed
 * sequence driven by step, touches and net hits. States run 0 spawn, 1 slide in, 2 fade in, 3 wait
 * for a net hit, 4 short pause, 5 show a second label, 6 fade out, then 16 with done set. Spawned
 * actors follow the widget through updateActor until the sequence ends or the tutorial stops being
 * current.
 */
package com.allalia.gkzwxb.widget;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.ui.screen.Strings;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.MenuLayer;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.wheel.RollingPointer;

import javax.microedition.khronos.opengles.GL10;

public final class Launcher extends Widget {
	private TextLabel label;

	private boolean started;

	private int frames;

	public Launcher(ShootingScene game, MenuLayer tutorial,
			GameLayer gameLayer, Controller animator) {
		super(game, tutorial, gameLayer, animator);

		initLayout();
		// y was copied from originY in initLayout, so this shift reaches y only when resetPosition
		// runs.
		originY += 60;

		started = false;

		sprite = game.getRegion(628);
		sprite.setOffset(-2.0F, -20.0F);
		label = game.createLabelNoText(2);
		label.setPivot(0.0F, 0.7F);
	}

	public final int getKind() {
		return 0;
	}

	public final int handleTouch(float x, float y, MotionEvent ev) {
		int result = 0;
		// Returns 3 in states 3 to 6 and 0 otherwise, including the touch that ends state 5 early.
		switch (state) {
		case 3:
		case 4:
			result = 3;
			break;
		case 5:
			// once the label has been shown for a while, a touch moves on to the fade-out
			if (frames < 60) {
				state = 6;
			} else {
				result = 3;
			}
			break;
		case 6:
			result = 3;
		}
		return result;
	}

	public final void onNetHit(RollingPointer net, Actor actor) {
		// Only a hit in state 3 starts the fade-out timer and the 12-frame pause.
		if (state == 3) {
			animator.startSecondary();
			frames = 12;
			state = 4;
		}

		// The first hit after reset calls startAttack; every later one hands the actor to the game
		// layer at the net.
		if (!started) {
			actor.startAttack();
			started = true;
		} else {
			game.getPanel().getGameLayer().placeEntity(actor, net);
			actor.stopIdle();
			actor.startHold();
		}
	}

	public final void updateActor(Actor actor, ShootingScene scene) {
		actor.updateMove(scene);
		// Pinned to the widget plus the offsets spawnFromOffsets stored in hitBox.weights,
		// overriding the move just made.
		actor.positionX = x + actor.hitBox.weights[0];
		actor.positionY = y + actor.hitBox.weights[1];

		// From state 6 on, once done, or when the tutorial is not the current panel, the actor is
		// stopped and given startWalk.
		if ((state >= 6) || (isDone()) || !game.getPanel().isCurrent(tutorial)) {
			actor.stopIdle();
			actor.markStopped();
			actor.startWalk(0.04f);
		}
	}

	public final void spawnNodes(FishSpawner spawner, ObjectList list) {
		if (state == 0) {
			spawnFromOffsets(x, y, offsets, spawner, list);
			state = 1;
		}
	}

	public final void step(Scene step) {
		final ShootingScene scene = (ShootingScene) step;
		switch (state) {
		default:
			break;
		case 1:
			slideIn(scene.getTimeScale());
			// Bar, sprite and label are placed only once x has reached targetX.
			if (reached) {
				animator.setBarTarget(x, y);
				sprite.setPosition(
						x + 92.0F * FloatMath.cos(-0.43633235F),
						y + 92.0F * FloatMath.sin(-0.43633235F));
				label.setText(Strings.getString(20));
				label.setPosition(10.0F + sprite.getAbsoluteX(1.0F),
						sprite.getWorldY(0.5F));
				animator.start();
				tweenDone = false;
				speed = 15.0F;
				state = 2;
			}
			break;
		case 2:
			advanceTimer(scene);
			if (tweenDone) {
				state = 3;
			}
			break;
		case 4:
			// Counts down by the time scale; the 12 set in onNetHit is the pause before the second
			// label.
			frames -= scene.getTimeScale();
			if (frames <= 0) {
				label.setStyle(Strings.getLabelStyle(11));
				label.setText(Strings.getString(21));
				label.setPivot(0.0F, 1.0F);
				label.setPosition(
						x + 92.0F * FloatMath.cos(-0.8726647F),
						y + 92.0F * FloatMath.sin(-0.8726647F));
				game.releaseTextures();
				state = 5;
				// 110 frames before the fade-out starts by itself; handleTouch can cut this short
				// once more than 50 have passed.
				frames = 110;
			}
			break;
		case 5:
			frames -= scene.getTimeScale();
			if (frames <= 0) {
				state = 6;
			}
			break;
		case 6:
			advanceSettle(scene);
			if (settled) {
				state = 16;
				done = true;
			}
			break;
		}
	}

	public final void reset() {
		// Also clears reached and puts x back 100 left of homeX, so the slide-in repeats.
		super.reset();
		started = false;
		animator.enable();
		resetPosition();
	}

	public final void draw(GL10 gl) {
		animator.draw(gl);
		float value;
		switch (state) {
		// States 0, 1 and 4 draw only the animator.
		default:
			return;
		case 2:
			value = animator.getBarValue();
			sprite.alpha = value;
			label.alpha = value;
			sprite.draw(gl);
			label.draw(gl);
			return;
		case 3:
			sprite.alpha = 1.0F;
			label.alpha = 1.0F;
			sprite.draw(gl);
			label.draw(gl);
			return;
		case 5:
			label.render(gl);
			label.draw(gl);
			return;
		case 6:
			// Only the label fades out, with the second timer's value; the sprite is no longer
			// drawn.
			value = animator.getBarValue();
			label.alpha = value;
			label.draw(gl);
			return;
		}
	}

	public final boolean handleButton(SpriteBase button) {
		// Returning false means clicks never reach a HUD listener, which this widget never sets.
		return false;
	}
}
