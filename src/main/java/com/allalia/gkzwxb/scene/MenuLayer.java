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
import com.allalia.gkzwxb.q.Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the Launcher, Cannon and HoldButton widgets in turn over the game layer, then hands updates
 * and touches to normal play.
 */
public final class MenuLayer  extends TouchableScene  {
	private GameLayer gameLayer;
	private Controller ctrl;
	private Widget[] scoreTracker;
	/**
	 * Index of the running widget. It equals the widget count once all are done.
	 */
	private int x;

	public MenuLayer(ShootingScene activity, GameLayer gameLayer) {
		super(activity,12);
		this.gameLayer = gameLayer;
		this.ctrl = new Controller(activity);
		this.scoreTracker = new Widget[] { new Launcher(activity, this, gameLayer, this.ctrl),
										new Cannon(activity, this, gameLayer, this.ctrl), new HoldButton(activity, this, gameLayer, this.ctrl) };
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		this.ctrl.resetBar();
		this.gameLayer.setMenuLayer(this);
		this.x = 0;
		this.scoreTracker[0].reset();
	}

	public final void onTouchSize(float width, float height) {
		this.gameLayer.onSurfaceSize(width, height);
		this.ctrl.setBarPosition(width, height);
	}

	@Override
	public final void advance(long millis) {
		super.advance(millis);
		this.gameLayer.advance(millis);
	}

	public final void spawnNodes(FishSpawner spawner, ObjectList list) {
		if (this.x < this.scoreTracker.length)
			this.scoreTracker[this.x].spawnNodes(spawner, list);
	}

	@Override
	public final void attach(ShootingScene scene) {
		if (this.x < this.scoreTracker.length) {
			this.scoreTracker[this.x].onButtonClick((Scene) scene);
			if (this.scoreTracker[this.x].isDone()) {
				this.x += 1;
				// Textures are released and the next widget reset only when a next widget exists.
				if (this.x != this.scoreTracker.length) {
					((ShootingScene)this.parentScene).releaseTextures();
					this.scoreTracker[this.x].reset();
				}
			}
		}
		if (isFinished()) {
			((ShootingScene)this.parentScene).getPanel().onResume();
			this.gameLayer.attach(scene);
			this.gameLayer.resetEffects();
			((ShootingScene)this.parentScene).markHelpShown();
		} else {
			int kind = this.scoreTracker[this.x].getKind();
			this.gameLayer.updateMode(scene, kind, this.scoreTracker[this.x]);
		}
	}

	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		if (this.x < this.scoreTracker.length) {
			int mode = this.scoreTracker[this.x].handleTouch(x, y, event);
			this.gameLayer.handleTouchMode(x, y, event, mode, this.scoreTracker[this.x]);
		} else
			this.gameLayer.onTouch(x, y, event);
		return true;
	}

	@Override
	public final void onStart() {
		this.gameLayer.onStart();
	}

	@Override
	public final void draw(GL10 gl) {
		this.gameLayer.draw(gl);
		if (this.x < this.scoreTracker.length)
			this.scoreTracker[this.x].draw(gl);
	}

	@Override
	public final void onStop() {
		((ShootingScene)this.parentScene).releaseTextures();
	}

	public final boolean isFinished() {
		return this.x >= this.scoreTracker.length;
	}

	/**
	 * Builds fresh widgets but leaves x as it is; onEnter sets x back to 0.
	 */
	public final void resetStates() {
		this.scoreTracker = new Widget[] { new Launcher((ShootingScene)this.parentScene, this, gameLayer, this.ctrl),
										new Cannon((ShootingScene)this.parentScene, this, gameLayer, this.ctrl),
										new HoldButton((ShootingScene)this.parentScene, this, gameLayer, this.ctrl) };
	}
}
