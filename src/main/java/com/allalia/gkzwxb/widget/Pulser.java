package com.allalia.gkzwxb.widget;

import com.allalia.gkzwxb.animation.RangeAnimation;
import com.game.shooter.widget.parts.SpriteNode;

/**
 * Range animation that writes its value into a SpriteNode. Passes 6.0 to RangeAnimation.
 */
public final class Pulser extends RangeAnimation {

	private SpriteNode bar;

	public Pulser(float start, float end, SpriteNode bar) {
		super(start, end, 6.0F);
		this.bar = bar;
	}

	@Override
	public final void update(float progress) {
		super.update(progress);
		// Read after super.update so the new value is used.
		float remaining = 1.0f - currentValue;
		bar.setFade(currentValue);
		// Value 1 gives 1.0, value 0.5 gives 1.375, value 0 gives 1.75.
		bar.setUniformScale(1.0f + 0.75f * remaining);
	}
}
