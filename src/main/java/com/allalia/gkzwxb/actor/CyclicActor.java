/*
 * Actor whose chained animator always receives the species' first path, so one movement repeats;
 * setConfig copies the hitbox and starts the animator with scaleX as speed.
 */
package com.allalia.gkzwxb.actor;

/**
 * An actor that keeps repeating its first movement path.
 */
public final class CyclicActor extends Actor implements AnimationSource {

	public CyclicActor() {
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
		return this.config.paths[0];
	}

}
