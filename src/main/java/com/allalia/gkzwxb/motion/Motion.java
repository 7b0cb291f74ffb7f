package com.allalia.gkzwxb.motion;

import com.allalia.gkzwxb.actor.Actor;

/**
 * Abstract base for all motion behaviors applied to an actor.
 */
public abstract class Motion extends a.a.a.a.a.PoolItem {

    /** Shared singleton — does nothing. Use as a default when no motion is needed. */
    public static final Motion IDLE = new IdleMotion();

    /**
     * Starts true, so a motion that was never started reports finished until onObtain() rearms it.
     */
    public boolean finished = true;
    public int ticks = 0;
    public float angle;
    public float speed;

    /** Applies this motion to the target for the given time step. */
    public abstract void apply(Actor target, float deltaTime);

    @Override
    public void onObtain() {
        // Rearms the motion: the tick counter goes back to zero and finished is cleared.
        ticks = 0;
        finished = false;
        restart();
    }

    /** Runs at the end of onObtain(); an override restores its own defaults. */
    public void restart() {
    }

    /**
     * Only a plain swing (ticks 0, IDLE included) lets effects pick a new turn; steering (1) and
     * battle items (2) keep theirs.
     */
    public final boolean isActive() {
        return ticks == 0;
    }

    /** Returns true when this motion has completed. */
    public boolean isFinished() {
        return finished;
    }
}
