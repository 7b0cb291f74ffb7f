package com.allalia.gkzwxb.motion;

import com.allalia.gkzwxb.actor.Actor;

/**
 * No-op motion that does nothing and is always finished.
 * The singleton instance is {@link Motion#IDLE}.
 */
public final class IdleMotion extends Motion {

    public IdleMotion() {
        ticks = 0;
    }

    @Override
    public final void apply(Actor unused, float unusedDt) {
        // Intentionally empty — the null-motion.
    }

    @Override
    public final void returnToPool() {
    }

    /**
     * Always true, even after onObtain() clears the inherited flag, so the idle motion never looks
     * active.
     */
    @Override
    public final boolean isFinished() {
        return true;
    }
}
