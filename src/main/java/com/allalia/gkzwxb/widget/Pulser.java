package com.allalia.gkzwxb.widget;

import com.allalia.gkzwxb.animation.RangeAnimation;
import com.game.shooter.widget.parts.SpriteNode;

/**
 * Range animation that writes its value into a SpriteNode. Passes 6.0 to RangeAnimation.
 */
public final class Pulser extends RangeAnimation {

	private SpriteNode progressBar;

	public Pulser(float start, float end, SpriteNode actor) {
		super(start, end, 6.0F);
		progressBar = actor;
	}

	@Override
	public final void update(float active) {
		super.update(active);
		// Read after super.update so the new value is used.
		float currentInactive = 1.0f - currentValue;
		progressBar.setScale(currentValue);
		// Value 1 gives 1.0, value 0.5 gives 1.375, value 0 gives 1.75.
		progressBar.setUniformScale(1.0f + 0.75f * currentInactive);
	}
}
