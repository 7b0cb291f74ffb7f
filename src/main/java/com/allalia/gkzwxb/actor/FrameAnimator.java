/*
 * Plays one path on a loop: time counts segments scaled by speed, advance returns the path
 * distance covered since the last call, and frame, the rounded time, picks the segment draw shows.
 */
package com.allalia.gkzwxb.actor;

import android.util.FloatMath;

import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public class FrameAnimator implements Drawable {
	protected Path source;
	protected int loopCount = 0;
	protected float speed;
	protected int frame;
	protected float time = 0.0F;

	public void init(Path spec, float curvature) {
		this.source = spec;
		this.time = 0.0F;

		this.speed = curvature;
		this.frame = 0;
	}

	public float advance(float deltaTime) {
		float delta = deltaTime * this.speed;
		float elapsed = this.time;
        // Segment count; this local shadows the loopCount field.
        int loopCount = this.source.getSegmentCount();
        float position = this.source.sampleAt(elapsed);
		this.time += delta;
        float currentPostion;
        int currentLoop;
        float currentMovement;
        int nextFrame;
		if (this.time >= loopCount){
            // reached the end of at least one loop
            currentPostion = 0.0F;
            currentMovement = currentPostion + (this.source.getLength() -position);
            // Example: 4 segments of total length 8, time 3 sampled at 6, delta 6: time 9 gives 2
            // loops, movement 2 plus 8 = 10, then time 1 and its sample are added.
            currentLoop = (int)FloatMath.floor(this.time / loopCount);
            if (currentLoop > 1)
                currentMovement += this.source.getLength() * (currentLoop - 1);
            this.time -= currentLoop * loopCount;
            currentMovement += this.source.sampleAt(this.time);
        } else {
            // moving inside a loop
            currentMovement = this.source.sampleAt(this.time) - position;
        }
        nextFrame = Math.round(this.time);
        // Rounding up to the segment count, e.g. 3.6 of 4, wraps to frame 0.
        if (nextFrame >= loopCount){
            this.frame = 0;
        }
		else{
            this.frame = nextFrame;
        }
        return currentMovement;
	}
    // start the animation at a random frame
	public final void reset() {
		// Time and frame start on the same random whole segment in [0, count).
		this.time = (this.frame =
					RandomUtils.randomInt(this.source.getSegmentCount()));
	}

	@Override
	public void draw(GL10 gl) {
		this.source.drawSegment(this.frame, gl);
	}
}
