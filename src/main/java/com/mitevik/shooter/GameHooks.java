package com.mitevik.shooter;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/*
 * Hooks into a scene's update, drawing and touch handling. Every method does
 * nothing by default; subclasses override the ones they need.
 */
public class GameHooks {

	public void onUpdate() {
		
	}
	
	public void checkCoins(int coins) {
		
	}
	
	public void onStep(ShootingScene context) {
		
	}
	
	public void onDraw(GL10 gl) {
		
	}

	public boolean handleTouch(MotionEvent event) {
		return false;
	}

	public void onHelpTrigger() {
		
	}
	
	public void onEmptyShot() {
		
	}
		
}
