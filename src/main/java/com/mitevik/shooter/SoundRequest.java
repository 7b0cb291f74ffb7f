package com.mitevik.shooter;

/**
 * An entry in the sound effect queue.
 */
public final class SoundRequest
{
	/**
	 * Index into the engine's soundIds; -1 is never queued.
	 */
	public int soundIndex = 0;
	public Playable payload = null;
	public boolean looping;
}
