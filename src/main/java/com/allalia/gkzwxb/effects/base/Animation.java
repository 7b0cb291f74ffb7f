/*
 * Animation contract: reset, update, apply the result to a drawable node, and report a duration.
 */
package com.allalia.gkzwxb.effects.base;

import com.allalia.gkzwxb.sprite2.DrawableNode;

public interface Animation {
    void reset();
    void update(float elapsed);
    void apply(DrawableNode host);
    float getDuration();
}
