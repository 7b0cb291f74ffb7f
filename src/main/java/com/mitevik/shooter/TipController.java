/*
 * Shows one textured tip quad, placed with drawCentered, when a one-time trigger fires: coins
 * below 50, an empty shot, or the help trigger. Each trigger starts the tip only if its pending
 * flag is set and no tip is active; it then clears its flag and starts a 40-unit countdown that
 * onStep reduces by the scene's time scale. While active, the tip is drawn and consumes every
 * touch. loadTipState reads the pending flags from preferences.
 */
package com.mitevik.shooter;

import android.content.Context;
import android.view.MotionEvent;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

final public class TipController extends GameHooks {

	private TexturedQuad tipView;
	private float tipTimer;
	private boolean tipActive;
	private boolean lessCoinsTipPending;
	private boolean emptyShotTipPending;
	private boolean helpEndTipPending;
	
	public TipController(ShootingScene context) {
		tipView = context.getRegion(631);
		
	}
	
	private void startTip() {
		tipActive = true;
		tipTimer = 40f;
	}
	
	@Override
	public final void onUpdate() {
		ShootingScene.drawCentered(tipView);
	}
	
	@Override
	public final void checkCoins(int coins) {
		
		if( lessCoinsTipPending &&
			coins < 50 &&
			!tipActive) {
			
			lessCoinsTipPending = false;
			startTip();
		}
	}
	
	public final void loadTipState(Context context) {
		this.helpEndTipPending = Prefs.getBoolean(context, "TIP_KEY_checkHelpEnd", false);
		helpEndTipPending=false;
		this.lessCoinsTipPending = Prefs.getBoolean(context, "TIP_KEY_checkLessCoins", true);
		this.emptyShotTipPending = Prefs.getBoolean(context, "TIP_KEY_checkEmptyShot", true);
	}
	
	@Override
	public final void onStep(ShootingScene context) {
		if(tipActive) this.tipTimer -= context.getTimeScale();
	}
	
	@Override
	public final void onDraw(GL10 gl) {		
		if(tipActive) tipView.draw(gl);
	}
	
	@Override
	public final boolean handleTouch(MotionEvent event) {
		
		boolean consumed = false;
		if(tipActive) {
			// Click to dismiss the tip
			consumed = true;			
			// Touches during the countdown are still consumed, so only an ACTION_UP after the
			// timer reaches zero dismisses the tip.
			if( tipTimer <= 0f &&
				(event.getAction() == MotionEvent.ACTION_UP)) {				
				tipActive = false;
			}
		}
		
		return consumed;
	}
			
	@Override
	public final void onHelpTrigger() {
		if( helpEndTipPending && 
			!tipActive) {
			
			helpEndTipPending = false;
			startTip();
		}
	}

	@Override
	public final void onEmptyShot() {
		if(	emptyShotTipPending && 
			!tipActive) {
			
			emptyShotTipPending = false;
			startTip();
		}
	}
}
