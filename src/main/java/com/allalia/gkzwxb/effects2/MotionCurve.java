package com.allalia.gkzwxb.effects2;

/**
 * Ease-in-out curve from 0 at t = 0 to 200 at t = 4; t past either end holds the end value.
 */
public final class MotionCurve {

    public MotionCurve(byte unused) {
    }

    public final float positionAt(float t) {
        float s = Math.max(0f, Math.min(t * 0.25f, 1f));
        return 200f * s * s * (3f - 2f * s);
    }
}
