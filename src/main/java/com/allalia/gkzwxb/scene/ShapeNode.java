package com.allalia.gkzwxb.scene;

import com.allalia.gkzwxb.effects.base.Animation;
import com.allalia.gkzwxb.animation.RangeAnimation;
import com.allalia.gkzwxb.sprite2.DrawableNode;

/**
 * custom animation that scales a sprite
 * 
 *
 */
public final class ShapeNode extends RangeAnimation implements Animation {

    /**
     * creates a new animation
     * 
     * @param startValue initial scale
     * @param endValue target scale
     * @param duration duration
     */
    public ShapeNode(float startValue, float endValue, float duration) {
        super(startValue, endValue, duration);
    }

    @Override
    public final void apply(DrawableNode sprite) {
        // Each apply sets both axes to the current value, moving from startValue to endValue over
        // the duration.
        sprite.setUniformScale(getCurrentValue());
    }
}
