/*
 * Actor playing the species' first path on a plain loop through FrameAnimator, speed from scaleX,
 * with no chaining.
 */
package com.allalia.gkzwxb.actor;

public final class SingleActor extends Actor {

    public SingleActor() {
        this.movement = new FrameAnimator();
    }

    @Override
    public final void setConfig(FishSpecies config) {
        super.setConfig(config);
        super.bodyBox.copyFrom(this.config.hitbox);
        this.movement.init(config.paths[0], this.config.scaleX);
    }

}
