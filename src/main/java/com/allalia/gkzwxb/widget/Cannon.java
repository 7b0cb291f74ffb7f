/*
 * Tutorial widget (kind 1) that shows a rotated sprite and a scrolling label beside a touch point
 * and fades them with the Controller's bar. step runs a state machine: 0 places everything and
 * starts the fade-in, 2 waits for it, 4 holds. A button-0 click moves it to 3, where the fade-out
 * runs until state 16 marks it done. draw follows the same states.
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
import com.allalia.gkzwxb.text.Scroller;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.effects2.SpriteBase;

import javax.microedition.khronos.opengles.GL10;

public final class Cannon extends Widget {
	private TextLabel label;

	public Cannon(ShootingScene game, MenuLayer tutorial,
			GameLayer gameLayer, Controller animator) {
		super(game, tutorial, gameLayer, animator);
		// Must run before any click, as it sets the hudListener that onButtonClick forwards to.
		attachListeners();
		initLayout();

		sprite = game.getRegion(628);
		sprite.setOffset(-2.0F, -20.0F);
		sprite.setScale(-1.0F, -1.0F);
		sprite.rotation = -90.0F;
		Scroller scroller = new Scroller();
		scroller.setScrollSpeed(0.5F);
		label = game.createLabelWithListener(Strings.getString(22), scroller);

		label.setPivot(0, 0.5f);
	}

	public final int getKind() {
		return 1;
	}

	public final int handleTouch(float x, float y, MotionEvent ev) {
		buttons.onTouch(x, y, ev);
		// Every touch goes to the button group and returns 3, whatever the state.
		return 3;
	}

	public final void updateActor(Actor actor, ShootingScene scene) {
	}

	public final void spawnNodes(FishSpawner spawner, ObjectList list) {
	}

	public final void step(Scene step) {
		final ShootingScene scene = (ShootingScene) step;
		switch (state) {
		default:
			break;
		case 0:
			zOrder = 0;
			gameLayer.onTouchDrag(this);
			// touchX and touchY come from setTouchPosition, which must be called before this state
			// runs.
			animator.setBarTarget(touchX, touchY + 15.0F);
			// 92 units out from the touch point along a fixed angle, raised 15 like the bar.
			sprite.setPosition(touchX + 92.0F
					* FloatMath.cos(1.2217306F), touchY + 92.0F
					* FloatMath.sin(1.2217306F) + 15.0F);

			label.setPosition(10.0F + sprite.positionX, 23.0F + sprite.positionY);
			animator.start();
			tweenDone = false;
			speed = 15.0F;
			state = 2;
			break;
		case 2:
			advanceTimer(scene);
			if (tweenDone) {
				state = 4;
			}
			break;
		case 3:
			advanceSettle(scene);
			if (settled) {
				state = 16;
				done = true;
			}
			break;
		}
	}

	public final void draw(GL10 gl) {
		animator.draw(gl);
		float value;
		switch (state) {
		// State 0 and the final state draw only the animator.
		default:
			return;
		case 2:
		case 3:
			value = animator.getBarValue();
			sprite.alpha = value;
			label.alpha = value;
			sprite.draw(gl);
			label.draw(gl);
			return;
		case 4:
			sprite.alpha = 1.0F;
			label.alpha = 1.0F;
			sprite.draw(gl);
			label.draw(gl);
			return;
		}
	}

	public final boolean handleButton(SpriteBase button) {
		switch (button.getIndex()) {
		default:
			return false;
		case 0:
			// Ignored once done or already fading out, so repeated clicks don't restart the second
			// timer; returning true still lets each click reach the HUD listener.
			if ((!isDone()) && (state != 3)) {
				animator.startSecondary();
				state = 3;
			}
			return true;
		}

	}
}
