/*
 * Base activity whose onCreate builds a Handler that sends messages to this object's handleMessage
 * callback, and routes the volume keys to the music stream; subclasses implement that callback and
 * update the frame-timing fields.
 */
package com.mitevik.shooter;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;

public abstract class AbstractFShootingActivity
		extends Activity
		implements Handler.Callback {

	protected Handler handler = null;
	
	// frame timing
	public long elapsedMillis = 0L;
	public long lastFrameMillis = 0L;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize handler.
		handler = new Handler(this);
		
		// Setup.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}


}
