/*
 * Actor whose chained animator picks a path each time it needs one; setConfig copies the hitbox
 * and starts the first choice with scaleX as speed.
 */
package com.allalia.gkzwxb.actor;

import com.allalia.gkzwxb.util.RandomUtils;

/**
 * An actor that randomly picks its next movement path.
 */
public final class RandomActor extends Actor implements AnimationSource {

	public RandomActor() {
		this.movement = new ChainedAnimator(this);
	}

	@Override
	public final void setConfig(FishSpecies config) {
		super.setConfig(config);
        bodyBox.copyFrom(this.config.hitbox);
		this.movement.init(nextAnimation(), this.config.scaleX);
	}

	@Override
	public final Path nextAnimation() {
		// One in five picks paths[2], otherwise paths[0]; the species needs at least three paths.
		return RandomUtils.chance(0.2F) ? this.config.paths[2]
									:this.config.paths[0];
	}
}
