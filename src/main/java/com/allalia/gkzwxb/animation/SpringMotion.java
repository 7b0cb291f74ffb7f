/*
 * Simulates a one-dimensional spring offset that is pulled down to -limit and then springs back to
 * zero. start begins the pull. update moves the position each frame. isRebounding reports when the
 * limit is reached. launch then sends the position back up until it settles at zero and isIdle
 * turns true.
 */
package com.allalia.gkzwxb.animation;

import android.util.FloatMath;

public final class SpringMotion {
	protected float threshold;
	protected float limit;
	protected float velocity;
	protected float position;
	protected float damping;
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_REBOUNDING = 2;
	public static final int STATE_RETURNING = 3;
	/**
	 * Only DRAGGING and RETURNING change under update; REBOUNDING and IDLE stay put until start or
	 * launch is called.
	 */
	public int state;
	
	public SpringMotion(float limit){
		damping = 0.6f;
		state = STATE_IDLE;
		this.limit = limit;
		threshold = 2f;
	}
	public final float getPosition(){
		return position;
	}
	// Integrates position with the average of old and new velocity under constant deceleration.
	public final void update(float delta){
		float antiAccel;
		switch(state){
		default:
			break;
		case STATE_RETURNING:
			antiAccel = velocity - damping * delta;
			position += (velocity + antiAccel) * 0.5f * delta;
			velocity = antiAccel;
			// Stops once deceleration has brought the speed down to the threshold, or once the
			// position passes zero, and snaps the position to exactly zero.
			if(velocity<=threshold || position>=0f){
				state = STATE_IDLE;
				position = 0f;
			}
			break;
		case STATE_DRAGGING:
			antiAccel = velocity - damping * delta;
			position += (velocity + antiAccel) * 0.5f * delta;
			velocity = antiAccel;
			if(position <= -limit){
				// This speed, slowed by damping over a distance of limit, comes down to threshold.
				// For example, threshold 2, damping 0.6 and limit 10 give sqrt(4 + 12) = 4.
				velocity = FloatMath.sqrt(threshold * threshold + 2f * damping * limit);
				position = -limit;
				state = STATE_REBOUNDING;
			}
			break;
		}
	}
	public final void start(){
		position = 0f;
		velocity = -threshold;
		state = STATE_DRAGGING;
	}
	public final boolean isRebounding(){
		return state == STATE_REBOUNDING;
	}
	public final boolean isIdle(){
		return state == STATE_IDLE;
	}
	public final void launch(){
		position = -limit;
		velocity = FloatMath.sqrt(threshold * threshold + 2f * damping * limit);
		state = STATE_RETURNING;
	}
}
