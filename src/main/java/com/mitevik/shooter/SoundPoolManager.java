/*
 * Plays sound effects through a fixed ring buffer of requests that a worker thread drains.
 * playEffect and playEffectAsync write requests at writeIndex and set hasPending. run, on the
 * thread from startThread, reads from readIndex and plays each request through the SoundPool.
 * Subclasses fill soundPool, soundIds and music, and the music calls go straight to the
 * MusicPlayer.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

/**
 * Class used to handle playing sound effects for calling application.
 */
public class SoundPoolManager extends SoundBase implements Runnable
{
	protected Context appContext;
	protected SoundPool soundPool;
	protected int[] soundIds = null;
	protected MusicPlayer music;
	/** Set when new requests have been queued. */
	private volatile boolean hasPending;
	protected int readIndex;
	protected int writeIndex;
	protected boolean paused = false;
	protected float volume = 1.0f;
	protected volatile Thread worker;
	private boolean stopRequested = false;
	private boolean debug = false;
	/**
	 * Limits the number of queued sound effects played in one pass
	 * over the queue; the rest are dropped.
	 */
	protected int maxPerFrame = 6;
	protected int queueSize = 13;
	/**
	 * One of the 13 slots always stays empty so that a full ring can be told from an empty one,
	 * which leaves room for at most 12 waiting requests.
	 */
	protected SoundRequest[] queue = new SoundRequest[queueSize];
	
	public SoundPoolManager()
	{
		for (int i = 0; i < queueSize; i++)
		{
			queue[i] = new SoundRequest();
		}
		this.resetQueue();
	}
	
	private void resetQueue()
	{
		this.readIndex = 0;
		this.writeIndex = readIndex;
	}
	
	private void stopWorker()
	{
		if (worker != null)
		{
			stopRequested = true;
			try
			{
				// Waits up to 100 ms for the loop to see the flag, then interrupts the thread and
				// waits up to another 100 ms.
				worker.join(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			worker.interrupt();
			try
			{
				worker.join(100);
			}
			catch (InterruptedException e)
			{
				Log.e("com.allalia.gkzwxb", "SoundManager not stop successfully.");
			}
		}
		this.worker = null;
	}
	
	private boolean isQueueFull()
	{
		return (writeIndex + 1) % queueSize == readIndex;
	}
	
	@Override
	public final void playEffect(int soundIdx)
	{
		synchronized (this)
		{
			// A request with index -1, or one that arrives while the queue is full, is dropped
			// without notice.
			if (soundIdx != -1 && !isQueueFull())
			{
				SoundRequest r = queue[writeIndex];
				writeIndex = (writeIndex + 1) % queueSize;
				r.soundIndex = soundIdx;
				r.payload = null;
				r.looping = false;
				this.hasPending = true;
			}
		}
	}
	
	@Override
	public final void playEffectAsync(int soundIdx)
	{
		if (soundIdx != -1 && !isQueueFull())
		{
			SoundRequest r = queue[writeIndex];
			writeIndex = (writeIndex + 1) % queueSize;
			r.soundIndex = soundIdx;
			r.looping = true;
			r.payload = null;
			this.hasPending = true;
		}
	}
	
	@Override
	public final void pauseMusic()
	{
		synchronized (this)
		{
			music.stop();
		}
	}
	
	@Override
	public final void resumeMusic()
	{
		synchronized (this)
		{
			music.play();
		}
	}
	
	@Override
	public final void release()
	{
		stopThread();
		this.soundPool.release();
		this.music.release();
	}
	
	@Override
	public final void startThread()
	{
		synchronized (this)
		{
			if (this.worker != null)
			{
				stopWorker();
			}
			// The queue is emptied before the new thread starts, so requests made while no thread
			// ran are discarded.
			this.resetQueue();
			stopRequested = false;
			worker = new Thread(this);
			worker.start();
		}
	}
	
	@Override
	public final void stopThread()
	{
		synchronized (this)
		{
			stopWorker();
		}
	}
	
	@Override
	public void run()
	{
		SoundRequest req;
		int i;
		while (true)
		{
			if (stopRequested) break;
			if (Thread.interrupted()) break;
			if (hasPending)
			{
				// The flag is cleared before draining, so a request added during the drain is
				// handled either by this drain or by the next pass.
				hasPending = false;
				i = 0;
				while (writeIndex != readIndex)
				{
					req = queue[readIndex];
					i++;
					// i counts from 1, so with maxPerFrame at 6 only the first five requests of a
					// pass play; the rest still advance readIndex and are discarded.
					if (i < maxPerFrame && req.soundIndex != -1)
					{
						int id = soundPool.play(soundIds[req.soundIndex], volume, volume, 0, 0, 1.0f);
						if (debug) Log.d("playEffectSyn", "id:" + id);
					}
					readIndex = (readIndex + 1) % queueSize;
				}
			}
			else
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
