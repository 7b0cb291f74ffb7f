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
	protected int frameCount = 0;
	/** parent scene pointer */
	protected Scene parentScene = null;
	protected boolean active;
	/** 8 slots. */
	protected long[] timers;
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
		this.timers = new long[8];
	}

	public void onEnter()
	{
		this.resetTotalTime();
	}

	public abstract void attach(ShootingScene game);

	@Override
	public final long getAt(int slot)
	{
		return timers[slot];
	}

	@Override
	public final void setAt(int slot, long v)
	{
		timers[slot] = v;
	}

	public void onUpdate()
	{
	}

	public abstract void onStart();

	public abstract boolean onTouch(float x, float y, MotionEvent event);

	/**
	 * Advances the scene's total time by the given step.
	 * 
	 * @param idx
	 * 	time step
	 */
	public void advance(long idx)
	{
		// lastTime is kept equal to the new total after each step.
		totalTime += idx;
		lastTime = totalTime;
	}

	/**
	 * Draw the scene in the OpenGL ES context.
	 * 
	 * @param gl
	 * 	OpenGL ES Context (use this to draw to screen)
	 */
	public abstract void draw(GL10 gl);

	public abstract void onStop();

	public final boolean isPaused()
	{
		return paused;
	}

	public final void pause()
	{
		// Both flags are set before the parent is reset and onStart runs, so onStart already sees
		// the scene as paused.
		synchronized (this)
		{
			active = true;
			paused = true;
			parentScene.reset();
			onStart();
		}
	}

	public final void resume()
	{
		synchronized (this)
		{
			// paused is cleared before the parent resumes and onStop runs.
			paused = false;
			parentScene.resume();
			onStop();
		}
	}
}
