/*
 * Wraps one MediaPlayer that loops an asset file on the music stream. The constructor only sets
 * the source, and play prepares and starts it once. stop halts it and clears the prepared flag so
 * the next play prepares again, while release frees the player.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class MusicPlayer
{
	protected boolean prepared;
	protected MediaPlayer mediaPlayer;
	
	/**
	 * Initializes all fields but does not start playing.
	 */
	public MusicPlayer(Context context, String music)
	{
		this.prepared = false;
		try
		{
			AssetFileDescriptor afd = context.getAssets().openFd(music);
			this.mediaPlayer = new MediaPlayer();
			this.mediaPlayer.setDataSource(
				afd.getFileDescriptor(),
				afd.getStartOffset(),
				afd.getLength());
			// The player keeps its own copy of the descriptor.
			afd.close();
			this.mediaPlayer.setLooping(true);
			this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		catch (IOException e)
		{
			// If opening the asset fails, mediaPlayer may stay null, and each method below checks
			// for null before using it.
			e.printStackTrace();
		}
	}
	
	public final void play()
	{
		if (!this.prepared)
		{
			// The flag is set before the null check and the prepare, so a prepare that throws is
			// not tried again until stop clears the flag.
			this.prepared = true;
			if (this.mediaPlayer == null) return;
			try
			{
				mediaPlayer.prepare();
				mediaPlayer.start();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void release()
	{
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
		}
	}
	
	public final void lowerVolume()
	{
		if (this.mediaPlayer != null)
		{
			this.mediaPlayer.setVolume(0.6F, 0.6F);
		}
	}
	
	public final void stop()
	{
		if (this.mediaPlayer != null)
		{
			try
			{
				if (this.mediaPlayer.isPlaying())
				{
					this.mediaPlayer.stop();
				}
			}
			catch (Exception e)
			{
			}
		}
		this.prepared = false;
	}
}
