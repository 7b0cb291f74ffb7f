/*
 * Plays an array of Drawables once as a flipbook. update adds speed × elapsedTime to a running
 * frame position, floors it to choose the frame and stops on the last one, and drawShape draws the
 * current frame. reset restarts the run. updateScroll is a separate helper that advances and wraps
 * a scroll position held in an ArrayPair.
 */
package com.allalia.gkzwxb.wheel.anim;

import android.util.FloatMath;

import com.allalia.gkzwxb.buffer.ArrayPair;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite2.Drawable;

import javax.microedition.khronos.opengles.GL10;

public final class FrameAnimation extends CompositeNode {
    private int frameIndex;
    private float speed;
    private float elapsed;
    private boolean finished;
    private int frameCount;
    public Drawable[] frames;

    /**
     * Leaves frames null and frameCount zero.
     */
    public FrameAnimation() {
    }

    public FrameAnimation(Drawable[] drawables) {
        this.frames = drawables;
        this.frameCount = drawables.length;
        // 0.3 frames per unit of elapsedTime; setFullSpeed makes it 1.
        this.speed = 0.3f;
        reset();
    }

    /**
     * Moves weights[0] by elapsedTime × weights[1], clamps it to 0 if negative, otherwise wraps it
     * at indices[1], and stores its floor in indices[0]. Example: position 4.5, rate 2, time 1 and
     * length 5 give 6.5 % 5 = 1.5, so index 1.
     */
    public static void updateScroll(ArrayPair data, float elapsedTime) {
        data.weights[0] = data.weights[0] + elapsedTime * data.weights[1];
        if (data.weights[0] < 0.0f) {
            data.weights[0] = 0.0f;
        } else {
            data.weights[0] = data.weights[0] % data.indices[1];
        }
        data.indices[0] = (int) FloatMath.floor(data.weights[0]);
    }

    /**
     * Returns 0 while playing, and on the finishing call how far the position ran past the end;
     * once finished it returns elapsedTime unchanged. Example: 5 frames, speed 0.3 and position
     * 4.8 plus 0.3 × 1 reach 5.1, which finishes on frame 4 and returns about 0.1.
     */
    public final float update(float elapsedTime) {
        float result = elapsedTime;
        if (!this.finished) {
            this.elapsed += this.speed * elapsedTime;
            int idx = (int) FloatMath.floor(this.elapsed);
            if (idx >= this.frameCount) {
                this.frameIndex = this.frameCount - 1;
                this.finished = true;
                result = this.elapsed - this.frameCount;
            } else {
                this.frameIndex = idx;
                result = 0.0f;
            }
        }
        return result;
    }

    public final int getFrameIndex() {
        return this.frameIndex;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        this.frames[this.frameIndex].draw(gl);
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void reset() {
        this.frameIndex = 0;
        this.elapsed = 0.0f;
        this.finished = false;
    }

    public final void setFullSpeed() {
        this.speed = 1.0f;
    }
}
