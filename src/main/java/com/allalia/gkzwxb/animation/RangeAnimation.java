/*
 * Holds a float that moves linearly from a start value to an end value as an effect's progress
 * runs. update sets it, reset restores it, and callers read it through getCurrentValue because
 * apply draws nothing.
 */
package com.allalia.gkzwxb.animation;

import com.allalia.gkzwxb.effects.base.Effect;
import com.allalia.gkzwxb.sprite2.DrawableNode;

public class RangeAnimation extends Effect{
	protected float startValue;
	protected float endValue;
	protected float currentValue;
	public RangeAnimation(float start, float end, float duration){
		super(duration);
		startValue = start;
		currentValue = start;
		endValue = end;
	}
	@Override
	public final void reset(){
		super.reset();
		currentValue = startValue;
	}
	@Override
	public void update(float time){
		// Linear interpolation: with start 10 and end 20, a time of 0.5 gives 10 + 10 * 0.5 = 15.
		currentValue = startValue + (endValue-startValue) * time;
	}
	@Override
	public void apply(DrawableNode target){}

	public final float getCurrentValue(){
		return currentValue;
	}
}
