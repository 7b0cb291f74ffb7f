/*
 * Runs every child at once. Each update passes the same progress to all children and then applies
 * them all, in insertion order, to the target.
 */
package com.allalia.gkzwxb.effects.base;

import com.allalia.gkzwxb.sprite2.DrawableNode;

/**
 * Runs a set of effect animations concurrently on a common host.
 */
public final class ParallelGroup extends EffectGroup {

    public ParallelGroup(DrawableNode host) {
        super(host);
        // Progress runs over 15 units of advance time, shared by all children whatever their own
        // durations.
        this.duration = 15.0f;
    }

    @Override
    public final void reset() {
        // Re-applying after the reset shows the children's starting state on the target at once.
        super.reset();
        this.apply(this.target);
    }

    @Override
    public final void update(float elapsed) {
        for (int i = 0; i < this.count; ++ i) {
            this.children[i].update(elapsed);
        }
        this.apply(this.target);
    }

    @Override
    public final void apply(DrawableNode host) {
        for (int i = 0; i < this.count; ++ i) {
            this.children[i].apply(host);
        }
    }
}
