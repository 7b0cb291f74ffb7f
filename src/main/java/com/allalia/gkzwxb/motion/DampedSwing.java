package com.allalia.gkzwxb.motion;

import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.util.GeomUtils;

/**
 * Implements a damped swing whose deflection decreases over time at the
 * configured decay rate until it reaches zero.
 */
public class DampedSwing extends Motion {

    public boolean reverse;
    public float damping;

    /** Advances the damping calculations by one time step. */
    public void step(float deltaTime) {
        if (!finished) {
            float newSpeed = speed - damping * deltaTime;
            speed = newSpeed;
            // Speed never goes below 0. When the decay crosses zero the swing ends and
            // currentAngle settles on angle.
            if (newSpeed <= 0) {
                finished = true;
                speed = 0.0F;
            } else {
                speed = newSpeed;
            }
        }
    }

    /**
     * Configures the swing with an initial angle, offset, and decay rate.
     * The sign of {@code deflection} selects the swing direction.
     */
    public final void start(float originAngle, float deflection, float decayRate) {
        finished = false;
        damping = decayRate;
        angle = originAngle + deflection;
        // Wraps the angle by shifting it by 180, taking it modulo 360 and shifting back. For
        // example, 170 + 30 = 200 becomes 380 % 360 - 180 = -160. Java's % keeps the dividend's
        // sign, so the result lands in [-180, 180) only when angle + 180 >= 0.
        angle = (angle + 180.0F) % 360.0F - 180.0F;
        // Speed runs against the deflection, so currentAngle starts at the origin and eases toward
        // originAngle + deflection as speed decays.
        if (deflection > 0) {
            reverse = true;
            speed = deflection;
        } else {
            reverse = false;
            speed = -deflection;
        }
    }

    @Override
    public void apply(Actor entity, float deltaTime) {
        // Steps before reading the angle, so the first applied frame already includes one step of
        // decay.
        step(deltaTime);
        entity.rotationDegrees = GeomUtils.wrapAngle(currentAngle());
    }

    protected final float currentAngle() {
        return angle + (reverse ? -speed : speed);
    }
}
