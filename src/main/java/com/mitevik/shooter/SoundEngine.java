/*
 * Builds the real sound player as a process-wide singleton. The constructor loads seventeen raw
 * effects into a SoundPool and opens looping background music at lowered volume. getInstance
 * returns this engine or the silent SoundBase, depending on the flag. releaseEngine frees the
 * engine and drops it, so the next enabled call builds a fresh one.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cszrdq.cwaqyq.R;

/**
 * Sound engine for ShootingScene, accessed as a singleton.
 */
public class SoundEngine extends SoundPoolManager
{
	private static volatile SoundBase engine = null;

	/**
	 * Sets all sound effects and music resources.
	 * @param context
	 */
	private SoundEngine(Context context)
	{
		int[] resIds =
			{
			 R.raw.bubble,
			 R.raw.button,
			 R.raw.catch_seamaiden,
			 R.raw.change_gun,
			 R.raw.coins,
			 R.raw.laser_prompt,
			 R.raw.laser_shoot,
			 R.raw.net_active,
			 R.raw.shot,
			 R.raw.tip,
			 R.raw.wave_1,
			 R.raw.wave_2,
			 R.raw.anchor_fall,
			 R.raw.treasure_gains,
			 R.raw.tools_bomb,
			 R.raw.tools_shork,
			 R.raw.tools_bread
			};
		this.appContext = context.getApplicationContext();
		// Up to six streams play at once, all on the music stream.
		this.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		this.soundIds = new int[17];
		for (int i = 0; i < 17; i++)
		{
			// Each loaded id keeps its resource's index, so effect index 8 plays the shot sound.
			soundIds[i] = soundPool.load(context, resIds[i], 1);
		}
		this.music = new MusicPlayer(context, "xuxudata/backmusic.ogg");
		this.music.lowerVolume();
	}

	/**
	 * @param enabled
	 * 	whether to use the sound engine; otherwise the silent {@link SoundBase} is returned
	 */
	public static SoundBase getInstance(Context context, boolean enabled)
	{
		if (enabled)
		{
			synchronized (SoundEngine.class)
			{
				if (engine == null)
				{
					synchronized (SoundEngine.class)
					{
						if (engine == null)
						{
							// The context is used only for this first construction; later calls
							// return the existing engine.
							engine = new SoundEngine(context);
						}
					}
				}
				return engine;
			}
		}
		else return SoundBase.getInstance();
	}
	
	public static void releaseEngine()
	{
		synchronized (SoundEngine.class)
		{
			if (engine != null)
			{
				engine.release();
			}
			// Cleared even when it was already null, so the next enabled getInstance call always
			// creates a new engine.
			engine = null;
		}
	}
}
