/*
 * Base for tutorial widgets that share a Controller for fade-in and fade-out. Subclasses keep a
 * state number and call slideIn, advanceTimer and advanceSettle from their step; advanceTimer sets
 * tweenDone when the first timer ends and advanceSettle sets settled and hides the bar when the
 * second ends. spawnFromOffsets creates actors that the widget then drives, and button clicks pass
 * through handleButton before reaching the HUD listener.
 */
package com.allalia.gkzwxb.widget;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.MenuLayer;
import com.allalia.gkzwxb.scene2.ActorUpdater;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.wheel.RollingPointer;

public abstract class Widget implements ButtonListener, SceneComponent,
		ActorUpdater {
	protected ShootingScene game;
	protected GameLayer gameLayer;

	protected int state;
	protected Controller animator;

	protected boolean tweenDone;

	protected float homeX;
	protected float x;
	protected float targetX;

	protected float y;
	protected float originY;
	protected float originX;

	public int zOrder;

	protected float scaleFactor;
	protected float[] offsets;

	protected TexturedQuad sprite;

	protected float speed;

	protected boolean reached;

	protected MenuLayer tutorial;

	protected boolean done;
	protected boolean settled;

	protected ButtonListener hudListener;
	protected ButtonGroup buttons;

	protected float touchX;
	protected float touchY;

	public Widget(ShootingScene game, MenuLayer tutorial,
			GameLayer gameLayer, Controller animator) {
		this.game = game;
		this.gameLayer = gameLayer;
		this.animator = animator;
		this.tutorial = tutorial;
	}

	public abstract int getKind();

	public abstract int handleTouch(float x, float y, MotionEvent ev);

	/**
	 * Moves right 10 units per unit of elapsed time and clamps; x=95, targetX=100, elapsed 1 gives
	 * 105, so x becomes 100 and reached is set.
	 */
	public final void slideIn(float elapsed) {
		if (!reached) {
			x += 10.0F * elapsed;
			if (x >= targetX) {
				x = targetX;
				reached = true;
			}
		}
	}

	public final void setTouchPosition(float x, float y) {
		touchX = x;
		touchY = y;
	}

	/**
	 * offsets holds (x, y) pairs and must have even length, or offsets[i + 1] goes out of range.
	 * Each pair is kept in the actor's hitBox so updateActor can keep it in place relative to
	 * the widget.
	 */
	public final void spawnFromOffsets(float originX, float originY,
			float[] offsets, FishSpawner spawner, ObjectList list) {
		// The default three pairs give three actors.
		for (int i = 0; i < offsets.length; i += 2) {
			Actor actor = spawner.spawnFish(0);

			actor.hitBox.weights[0] = offsets[i];
			actor.hitBox.weights[1] = offsets[i + 1];
			actor.rotationDegrees = 0.0F;
			actor.setPosition(offsets[i] + originX, offsets[i + 1]
					+ originY);
			actor.attachMover(this);
			list.add(actor);
		}
	}

	public void onNetHit(RollingPointer net, Actor actor) {

	}

	public abstract void spawnNodes(FishSpawner spawner,
			ObjectList list);

	public final void advanceTimer(ShootingScene scene) {
		// Stops advancing once tweenDone is set, so later calls do nothing.
		if (!tweenDone) {
			animator.updateFirst(scene.getTimeScale());
			if (animator.isFirstDone()) {
				tweenDone = true;
			}
		}
	}

	public final void onButtonClick(SpriteBase button) {
		// hudListener is set only by attachListeners, so a subclass returning true here must have
		// called it.
		if (handleButton(button)) {
			hudListener.onButtonClick(button);
		}
	}

	public boolean canDragSlot(int slot) {
		return false;
	}

	/**
	 * Leaves reached untouched; a reused widget runs its fade-in and fade-out again.
	 */
	public void reset() {
		done = false;
		state = 0;
		tweenDone = false;
		settled = false;
	}

	public final void advanceSettle(ShootingScene scene) {
		// Disabling hides the bar so it is not left drawn at its last fade value.
		if (!settled) {
			animator.updateSecond(scene.getTimeScale());
			if (animator.isSecondDone()) {
				settled = true;
				animator.disable();
			}
		}
	}

	public abstract boolean handleButton(SpriteBase button);

	/**
	 * Positions come from screen fractions; x starts 100 left of homeX so slideIn has distance to
	 * cover.
	 */
	protected final void initLayout() {
		originX = ShootingScene.toScreenX(0.5f);
		originY = ShootingScene.toScreenY(0.5f);
		homeX = ShootingScene.toScreenX(0.0f);
		y = originY;
		scaleFactor = ShootingScene.toScreenX(1.0f);
		targetX = ShootingScene.toScreenX(0.38200003f);
		offsets = new float[] { 35.0F, 35.0F, -40.0F, 15.0F, 5.0F, -45.0F };
		x = homeX - 100.0F;
	}

	public final boolean isDone() {
		return done;
	}

	public void onComplete() {
	}

	/**
	 * Puts x back 100 left of homeX and y at originY and clears reached, so slideIn runs again.
	 */
	protected final void resetPosition() {
		x = homeX - 100.0F;
		y = originY;
		reached = false;
	}

	protected final void attachListeners() {
		// The group's old listener is read before this widget replaces it, so onButtonClick can
		// still forward clicks to it.
		buttons = ButtonGroup.create();
		gameLayer.setButtonGroup(buttons);

		hudListener = buttons.getListener();
		buttons.setListener(this);
	}
}
