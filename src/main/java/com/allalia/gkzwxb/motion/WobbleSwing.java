package com.allalia.gkzwxb.motion;

import com.allalia.gkzwxb.util.RandomUtils;

/**
 * Extension of {@link DampedSwing} that restarts with a randomly varied
 * deflection each time a swing runs out, alternating direction.
 * The motion completes when either the internal counter reaches zero
 * or the time budget supplied via {@link #setTimeLeft(long)} is exhausted.
 */
public final class WobbleSwing extends DampedSwing {

    private float jitter;
    private float leftDistance;
    private float timeLeft;
    private float rightDistance;
    /**
     * -1 means no bounce limit. step only counts down from positive values, and isFinished stops
     * on exactly 0.
     */
    private int bounces = -1;

    /** Updates the swing state, applying random jitter on each re-trigger. */
    @Override
    public final void step(float deltaTime) {
        super.step(deltaTime);
        if (finished) {
            // Reached each time the base swing runs out. The new amplitude is leftDistance +
            // rightDistance plus jitter times a random factor from -0.5 to 0.5. For example, 10 +
            // 20 with jitter 4 gives 28 to 32.
            float nextSpeed = speed = jitter * RandomUtils.randomFloatInRange(-0.5F, 0.5F) + leftDistance + rightDistance;
            // Moves angle by the full amplitude and then flips direction. With speed at its new
            // value, currentAngle stays where the last swing ended and eases across from there.
            if (reverse) {
                angle -= nextSpeed;
            } else {
                angle += nextSpeed;
            }
            reverse = !reverse;
            finished = false;
            if (bounces > 0) {
                bounces--;
            }
        }
        // Counts down on every step. deltaTime is subtracted directly, so it must be in the same
        // units as setTimeLeft, where 1000 ms gives 20.
        timeLeft -= deltaTime;
    }

    /**
     * Starts the wobble from a forced direction.
     * If {@code goLeft} is true the first swing is a leftward excursion.
     */
    public final void start(float originAngle, float leftDeflection, float rightDeflection, float jitterRange, float decayRate, boolean goLeft) {
        leftDistance = leftDeflection;
        rightDistance = rightDeflection;
        jitter = jitterRange;
        damping = decayRate;
        finished = false;
        // start leaves timeLeft as it is, so setTimeLeft must also be called, or isFinished
        // already reports true.
        bounces = -1;
        if (goLeft) {
            // currentAngle begins at originAngle and moves toward originAngle - leftDeflection.
            angle = originAngle - leftDeflection;
            reverse = false;
            speed = leftDeflection;
        } else {
            angle = originAngle + rightDeflection;
            reverse = true;
            speed = rightDeflection;
        }
    }

    /** Sets the remaining time budget, scaled down by 50, before the swing terminates. */
    public final void setTimeLeft(long milliseconds) {
        timeLeft = milliseconds / 50.0F;
    }

    @Override
    public final void onObtain() {
        super.onObtain();
        bounces = -1;
    }

    @Override
    public final boolean isFinished() {
        // Ignores the inherited finished flag, because step keeps re-arming it.
        return timeLeft <= 0 || bounces == 0;
    }
}
