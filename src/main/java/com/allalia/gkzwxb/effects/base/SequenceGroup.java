/*
 * Plays children one at a time. The group's duration is swapped to the current child's duration,
 * and advance feeds that child progress from 0 to 1. When the child completes, advance applies its
 * final state and moves index to the next child. An index equal to count means finished, which
 * also covers an empty group.
 */
package com.allalia.gkzwxb.effects.base;

import com.allalia.gkzwxb.sprite2.DrawableNode;

/**
 * Runs a set of effect animations one after another on a common host.
 */
public final class SequenceGroup extends EffectGroup {
    protected int index;

    public SequenceGroup() {
        super();
        this.index = 0;
    }

    public SequenceGroup(DrawableNode host) {
        super(host);
        this.index = 0;
    }
    
    @Override
    public final void reset() {
        super.reset();
        this.index = 0;
        if (this.count > 0) {
            // reset must run before the first advance: duration starts at 0 and only gets the
            // first child's duration here.
            this.duration = this.children[0].getDuration();
            this.time = 0.0f;
            this.apply(this.target);
        }
    }

    @Override
    public final void update(float elapsed) {
        if (!this.isFinished()) {
            this.children[this.index].update(elapsed);
        }
        this.apply(this.target);
    }
    
    @Override
    public final void apply(DrawableNode host) {
        if (!this.isFinished()) {
            this.children[this.index].apply(this.target);
        }
    }
    
    @Override
    public final void advance(float deltaTime) {
        // As in Effect.advance, a finished group (or one with no children) does nothing.
        if (this.isFinished()) return;
        this.time += deltaTime;
        // Time overshoot is dropped when moving on; for example, with duration 10 and time 12, the
        // next child starts at 0, not 2.
        if (this.time >= this.duration) {
            this.update(1.0f);
            Animation effect = this.children[this.index];
            effect.apply(this.target);
            int next = this.index + 1;
            if (next < this.count) {
                this.duration = this.children[next].getDuration();
                this.time = 0.0f;
                this.finished = false;
                this.index = next;
            } else {
                this.finished = true;
                // Setting index to count makes isFinished true through the index check as well as
                // the flag.
                this.index = this.count;
            }
        } else {
            this.update(this.time / this.duration);
        }
    }

    @Override
    public final boolean isFinished() {
        // The index check keeps update and apply from reading past the last child.
        return this.index == this.count || super.isFinished();
    }
}
