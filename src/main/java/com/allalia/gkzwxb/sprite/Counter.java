/*
 * Tracks a stock with three values: max, a shown current, and a cap that current climbs toward.
 * add and subtract shift all three together, addCap raises only the cap, and advance, called with
 * each frame's delta, moves current up to cap in timed steps.
 */
package com.allalia.gkzwxb.sprite;

public final class Counter {
    public int max;
    public int current;
    private float interval = 1.5f;
    public int cap;
    private float accumulator;

    public Counter(int amount) {
        this.reset(amount);
    }

    public final void add(int amount) {
        this.max += amount;
        this.current += amount;
        this.cap += amount;
        // cap is clamped back to max, including when a negative amount drives it below zero.
        if (this.cap >= this.max || this.cap < 0) {
            this.cap = this.max;
        }
    }

    // Moves current toward cap once per interval, by a fifth of the gap when the gap is large.
    public final boolean advance(float delta) {
        boolean progressed = false;
        // Returns true while current is below cap, even on calls where the accumulator has not yet
        // reached interval; once current reaches cap the leftover accumulator stays as it is.
        if (this.current < this.cap) {
            progressed = true;
            this.accumulator += delta;
            if (this.accumulator >= this.interval) {
                this.accumulator -= this.interval;
                int diff = this.cap - this.current;
                // Example: cap 100 and current 50 give diff 50 and a step of floor(10.0) = 10. A
                // diff of 6 or less steps by one, so the last few units come one per interval.
                if (diff > 6) {
                    this.current = ((int) Math.floor(diff * 0.2f)) + this.current;
                } else {
                    this.current += 1;
                }
            }
        }
        return progressed;
    }

    public final void addMax(int amount) {
        this.max += amount;
    }

    public final void addCap(int amount) {
        this.cap += amount;
        if (this.cap > this.max) {
            this.cap = this.max;
        }
    }

    public final void subtract(int amount) {
        this.max -= amount;
        this.current -= amount;
        this.cap -= amount;
    }

    public final void reset(int amount) {
        this.max = amount;
        this.current = amount;
        this.cap = amount;
    }
}
