/*
 * Plays one path after another: advance moves time forward in segment units scaled by speed and
 * returns the path distance covered since the last call, and when time passes the end it carries
 * the overflow into the path the provider hands out next. A path fetched early is held in next, so
 * draw can already show that path's first frame once the rounded frame index reaches the end.
 */
package com.allalia.gkzwxb.actor;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

/**
 * An animator that draws its movement animation from multiple sources
 */
public final class ChainedAnimator extends FrameAnimator {
    /**
     * Set when rounding reaches the segment count; the next wrap consumes it instead of asking the
     * provider again, so the path shown early is the one then played.
     */
    protected Path next;
    private AnimationSource provider;

    public ChainedAnimator(AnimationSource provider) {
        this.provider = provider;
    }


    @Override
    public final void init(Path spec, float curvature) {
        super.init(spec, curvature);
        this.next = null;
    }

    @Override
    public final float advance(float deltaTime) {
        float delta = deltaTime * this.speed;
        float time = this.time;
        int frameCount = this.source.getSegmentCount();
        float startMovementRadius = this.source.sampleAt(time);
        this.time += delta;
        float currentMovementRadius;
        // Example: 4 segments, time 3.5 sampled at 9 of length 10, delta 1: movement starts at 1,
        // time becomes 0.5 in the new path and that path's sample at 0.5 is added.
        if (this.time >= frameCount) {
            // jump to the next animation
            currentMovementRadius = 0.0F
                    + (this.source.getLength() - startMovementRadius);
            this.time -= frameCount;
            if (next == null)
                this.source = this.provider.nextAnimation();
            else {
                this.source = next;
                next = null;
            }
            frameCount = this.source.getSegmentCount();
            // Whole extra loops of the new path count at its full length.
            int skipped = (int) FloatMath.floor(this.time / frameCount);
            if (skipped > 0) {
                currentMovementRadius += this.source.getLength() * skipped;
                this.time -= skipped * frameCount;
            }
            currentMovementRadius += this.source.sampleAt(this.time);
        } else {
            currentMovementRadius = this.source.sampleAt(this.time)
                    - startMovementRadius;
        }
        // Rounding up to the segment count, e.g. 3.6 of 4, fetches the next path now and draws its
        // frame 0.
        time = Math.round(this.time);
        if (time >= frameCount) {
            this.next = this.provider.nextAnimation();
            this.frame = 0;
        } else {
            this.frame = (int) time;
        }
        return currentMovementRadius;
    }

    @Override
    public final void draw(GL10 gl) {
        if (this.next != null)
            this.next.drawSegment(frame, gl);
        else
            super.draw(gl);
    }
}
