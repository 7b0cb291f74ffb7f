package com.mitevik.shooter;

/**
 * Silent sound player; subclasses do the actual playback.
 */
public class SoundBase
{
	private static SoundBase instance = null;
	
	public static SoundBase getInstance()
	{
		synchronized (SoundBase.class)
		{
			if (instance == null)
			{
				synchronized (SoundBase.class)
				{
					if (instance == null)
					{
						instance = new SoundBase();
					}
				}
			}
		}
		return instance;
	}
	
	/**
	 * Queues a sound effect to be played.
	 * 
	 * @param idx
	 * 	index of the sound effect
	 */
	public void playEffect(int idx)
	{
	}
	
	/**
	 * Queues a sound effect to be played without locking.
	 * 
	 * @param idx
	 * 	index of the sound effect
	 */
	public void playEffectAsync(int idx)
	{
	}

	/**
	 * Stops the background music.
	 */
	public void pauseMusic()
	{
		synchronized (this)
		{
		}
	}
	
	/**
	 * Starts the background music.
	 */
	public void resumeMusic()
	{
		synchronized (this)
		{
		}
	}
	
	/**
	 * Releases all resources and instance variables.
	 */
	public void release()
	{
	}
	
	/**
	 * Starts the sound worker thread, stopping any running one first.
	 */
	public void startThread()
	{
		synchronized (this)
		{
		}
	}
	
	public void stopThread()
	{
		synchronized (this)
		{
		}
	}
}
