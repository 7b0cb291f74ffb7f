/*
 * Base for timed animations. advance adds to the elapsed time and passes update the fraction
 * time/duration. Once time reaches duration it sends exactly 1.0 and marks the effect finished, so
 * later advances do nothing. reset returns the effect to time zero.
 */
package com.allalia.gkzwxb.effects.base;

public abstract class Effect implements Animation {
    protected float time;
    protected boolean finished;
    protected float duration;
    
    /**
     * Leaves duration at 0, so a subclass must set it; with 0, the first advance finishes at once.
     */
    public Effect() {
        this.finished = false;
    }
    
    public Effect(float duration) {
    	this.finished = false;
        this.duration = duration;
    }
    
    @Override
    public void reset() {
    	this.time = 0.0f;
    	this.finished = false;
    }
    
    public void advance(float deltaTime) {
    	if (this.isFinished()) return;
        this.time += deltaTime;
        if (this.time >= this.duration) {
            this.finished = true;
            this.update(1.0f);
        } else {
            this.update(this.time / this.duration);
        }
    }
    
    @Override
    public final float getDuration() {
        return this.duration;
    }
    
    public final float getProgress() {
        return this.time / this.duration;
    }

    public boolean isFinished() {
        return this.finished;
    }
}
