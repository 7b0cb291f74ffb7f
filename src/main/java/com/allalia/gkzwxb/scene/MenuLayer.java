/*
 * Runs a tutorial over GameLayer as three step widgets taken in order. While a step is current,
 * tick and touch go through GameLayer.updateMode and handleTouchMode, using the step's kind or
 * touch result; once all steps are done, they go to the full GameLayer.tick and onTouch. onEnter
 * registers this layer with GameLayer and restarts at the first step.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.widget.Cannon;
import com.allalia.gkzwxb.widget.Controller;
import com.allalia.gkzwxb.widget.HoldButton;
import com.allalia.gkzwxb.widget.Launcher;
import com.allalia.gkzwxb.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

public final class MenuLayer  extends TouchableScene  {
	private GameLayer gameLayer;
	private Controller controller;
	private Widget[] steps;
	private int stepIndex;

	public MenuLayer(ShootingScene activity, GameLayer gameLayer) {
		super(activity,12);
		this.gameLayer = gameLayer;
		this.controller = new Controller(activity);
		this.steps = new Widget[] { new Launcher(activity, this, gameLayer, this.controller),
										new Cannon(activity, this, gameLayer, this.controller), new HoldButton(activity, this, gameLayer, this.controller) };
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.controller.resetBar();
		this.gameLayer.setMenuLayer(this);
		this.stepIndex = 0;
		// Only the first step is reset here; each later step is reset in tick when it becomes
		// current.
		this.steps[0].reset();
	}

	public final void onSurfaceSize(float width, float height) {
		this.gameLayer.onSurfaceSize(width, height);
		this.controller.setOverlaySize(width, height);
	}

	@Override
	public final void advance(long millis) {
		super.advance(millis);
		this.gameLayer.advance(millis);
	}

	public final void spawnNodes(FishSpawner spawner, ObjectList list) {
		// Only the current step adds nodes; after the last step nothing is spawned.
		if (this.stepIndex < this.steps.length)
			this.steps[this.stepIndex].spawnNodes(spawner, list);
	}

	@Override
	public final void tick(ShootingScene scene) {
		if (this.stepIndex < this.steps.length) {
			this.steps[this.stepIndex].step(scene);
			if (this.steps[this.stepIndex].isDone()) {
				this.stepIndex += 1;
				// Textures are released and the next step is reset only when another step remains.
				if (this.stepIndex != this.steps.length) {
					((ShootingScene)this.parentScene).releaseTextures();
					this.steps[this.stepIndex].reset();
				}
			}
		}
		// This is checked after stepping, so the update that completes the last step already runs
		// the full game tick. The panel resume, drag release and help mark then repeat on every
		// later update.
		if (isFinished()) {
			((ShootingScene)this.parentScene).getPanel().onResume();
			this.gameLayer.tick(scene);
			this.gameLayer.releaseDrag();
			((ShootingScene)this.parentScene).markHelpShown();
		} else {
			int kind = this.steps[this.stepIndex].getKind();
			this.gameLayer.updateMode(scene, kind, this.steps[this.stepIndex]);
		}
	}

	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		if (this.stepIndex < this.steps.length) {
			// The step's handleTouch result becomes the mode passed to handleTouchMode.
			int mode = this.steps[this.stepIndex].handleTouch(x, y, event);
			this.gameLayer.handleTouchMode(x, y, event, mode, this.steps[this.stepIndex]);
		} else
			this.gameLayer.onTouch(x, y, event);
		return true;
	}

	@Override
	public final void onLeave() {
		this.gameLayer.onLeave();
	}

	@Override
	public final void draw(GL10 gl) {
		this.gameLayer.draw(gl);
		// The current step is drawn over the game.
		if (this.stepIndex < this.steps.length)
			this.steps[this.stepIndex].draw(gl);
	}

	@Override
	public final void onShow() {
		((ShootingScene)this.parentScene).releaseTextures();
	}

	public final boolean isFinished() {
		return this.stepIndex >= this.steps.length;
	}

	/**
	 * Builds fresh widgets but leaves stepIndex as it is; onEnter sets it back to 0.
	 */
	public final void resetStates() {
		this.steps = new Widget[] { new Launcher((ShootingScene)this.parentScene, this, gameLayer, this.controller),
										new Cannon((ShootingScene)this.parentScene, this, gameLayer, this.controller),
										new HoldButton((ShootingScene)this.parentScene, this, gameLayer, this.controller) };
	}
}
