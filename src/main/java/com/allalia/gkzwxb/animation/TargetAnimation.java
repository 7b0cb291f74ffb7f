/*
 * Moves a node in a straight line from a chosen origin toward a fixed point. setOrigin must be
 * called first to fix the path length and direction. update then turns progress into the distance
 * travelled, stored in the inherited time field, and apply places the target that far along the
 * direction.
 */
package com.allalia.gkzwxb.animation;

import android.util.FloatMath;
import com.allalia.gkzwxb.effects.base.Effect;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.util.GeomUtils;

public final class TargetAnimation extends Effect {
	protected float distance;
    private float originX;
    private float originY;
    private float targetX;
    private float targetY;
    private float unitX;
    private float unitY;

    public TargetAnimation() {
        super(10.0F);
    }

    @Override
    public final void update(float progress) {
        // Time becomes a distance. With the origin at (145, 0), the length is 53, so a progress of
        // 0.5 gives 26.5.
        time = distance * progress;
    }

    // Moves from the given origin toward the fixed point (145, 53).
    public final void setOrigin(float x, float y) {
        originX = x;
        originY = y;

        targetX = 145.0F;
        targetY = 53.0F;

        float diffX = targetX - originX;
        float diffY = targetY - originY;
        float len = (float)Math.sqrt(Math.pow(diffX, 2.0) + Math.pow(diffY, 2.0));

        float angle = (float)GeomUtils.angleOfVector(diffX, diffY, len);
        // The length is kept so that a progress of 1 lands the node at the full distance from the
        // origin.
        distance = len;
        unitX = -FloatMath.sin(angle);
        unitY = FloatMath.cos(angle);
    }

    @Override
    public final void apply(DrawableNode target) {
        target.setPosition(originX + unitX * time, originY + unitY * time);
    }
}
