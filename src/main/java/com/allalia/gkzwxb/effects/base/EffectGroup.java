/*
 * Holds child animations in a growable array, plus a shared target node that subclasses apply them
 * to. reset clears the group's own time and then resets every child in insertion order.
 */
package com.allalia.gkzwxb.effects.base;

import com.allalia.gkzwxb.sprite2.DrawableNode;

/**
 * Represents a set of concurrent/sequential effect animations with a common host.
 */
public abstract class EffectGroup extends Effect {
    protected int capacity;
    protected Animation[] children;
    protected int count;

    protected DrawableNode target;

    /**
     * Leaves target null until setTarget is called.
     */
    public EffectGroup() {
        this.children = new Animation[this.capacity = 8];
        this.count = 0;
    }
    
    public EffectGroup(DrawableNode target) {
        super();
        this.children = new Animation[this.capacity = 8];
        this.count = 0;
        this.target = target;
    }
    
    @Override
    public void reset() {
        super.reset();
        for (int i = 0; i < this.count; ++ i) {
            this.children[i].reset();
        }
    }

    /**
     * When count reaches capacity, the array grows by 16 slots. Starting from 8, capacity becomes
     * 16, a 24-slot array is allocated, and capacity ends at 24, equal to the new length.
     */
    public final void add(Animation effect) {
        if (this.count >= this.capacity) {
            this.capacity += 8;
            Animation[] copy = new Animation[this.capacity + 8];
            System.arraycopy(this.children, 0, copy, 0, this.count);
            this.children = copy;
            this.capacity += 8;
        }
        this.children[this.count ++] = effect;
    }

    public final void setTarget(DrawableNode target) {
        this.target = target;
    }
}
