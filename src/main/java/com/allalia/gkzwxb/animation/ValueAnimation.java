/*
 * Exposes the effect's raw progress as a value for callers to read, since apply does nothing.
 */
package com.allalia.gkzwxb.animation;

import com.allalia.gkzwxb.effects.base.Effect;
import com.allalia.gkzwxb.sprite2.DrawableNode;

public class ValueAnimation extends Effect{
	protected float value;
	public ValueAnimation(float duration){
		// Sets the inherited duration field directly instead of passing it to a superclass
		// constructor.
		this.duration = duration;
	}
	@Override
	public final void reset(){
		super.reset();
		value = 0f;
	}
	@Override
	public final void update(float time){
		value = time;
	}
	@Override
	public void apply(DrawableNode target){}

	public final float getValue(){
		return value;
	}
}
