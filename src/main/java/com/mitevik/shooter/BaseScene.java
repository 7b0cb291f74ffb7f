package com.mitevik.shooter;

import android.view.MotionEvent;

import com.allalia.gkzwxb.p.LongSlots;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.TimedBase;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseScene extends TimedBase implements LongSlots
{
	/** id of this scene */
	public int layerId = -1;
	/** The scene's phase; each subclass gives its values their meaning. */
	protected int stage = 0;
	/** parent scene pointer */
	protected Scene parentScene = null;
	protected boolean active;
	/** 8 slots. */
	protected long[] timestamps;
	private boolean paused;

	/**
	 * Initializes all fields.
	 * 
	 * @param parentScene
	 * 	{@link #parentScene}
	 * @param layerId
	 * 	{@link #layerId}
	 */
	public BaseScene(Scene parentScene, int layerId)
	{
		this.layerId = layerId;
		this.parentScene = parentScene;
		this.timestamps = new long[8];
	}

	public void onEnter()
	{
		this.resetTotalTime();
	}

	public abstract void tick(ShootingScene game);

	@Override
	public final long getAt(int slot)
	{
		return timestamps[slot];
	}

	@Override
	public final void setAt(int slot, long v)
	{
		timestamps[slot] = v;
	}

	public void onUpdate()
	{
	}

	public abstract void onLeave();

	public abstract boolean onTouch(float x, float y, MotionEvent event);

	/**
	 * Advances the scene's total time by the given step.
	 * 
	 * @param step
	 * 	time step
	 */
	public void advance(long step)
	{
		// lastTime is kept equal to the new total after each step.
		totalTime += step;
		lastTime = totalTime;
	}

	/**
	 * Draw the scene in the OpenGL ES context.
	 * 
	 * @param gl
	 * 	OpenGL ES Context (use this to draw to screen)
	 */
	public abstract void draw(GL10 gl);

	public abstract void onShow();

	public final boolean isPaused()
	{
		return paused;
	}

	public final void pause()
	{
		// Both flags are set before the parent is reset and onLeave runs, so onLeave already sees
		// the scene as paused.
		synchronized (this)
		{
			active = true;
			paused = true;
			parentScene.reset();
			onLeave();
		}
	}

	public final void resume()
	{
		synchronized (this)
		{
			// paused is cleared before the parent resumes and onShow runs.
			paused = false;
			parentScene.resume();
			onShow();
		}
	}
}
