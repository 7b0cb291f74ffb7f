package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.animation.ValueAnimation;
import com.allalia.gkzwxb.sprite2.DrawableNode;

/**
 * Over its value range, moves a node in y from startY to endY, fades alpha from 0 to 1, and grows
 * uniform scale from 0.3 to 1.
 */
public final class ScaleFade extends ValueAnimation {
    private float startY;
    private float endY;
    private float startAlpha;
    private float endAlpha;
    private float startScale;
    private float endScale;

    public ScaleFade() {
        super(20f);
    }

    /**
     * Must be called before apply, since the start and end values are only set here.
     */
    public final void start(float startY, float endY) {
        this.startY = startY;
        this.endY = endY;
        this.startAlpha = 0.0f;
        this.endAlpha = 1.0f;
        this.startScale = 0.3f;
        this.endScale = 1.0f;
    }

    @Override
    public final void apply(DrawableNode node) {
        float elapsed = getValue();
        // Each property is linearly interpolated; for example, a value of 0.5 gives alpha 0.5 and
        // scale 0.3 + 0.5 * 0.7 = 0.65.
        node.positionY = startY + (endY - startY) * elapsed;
        node.alpha = startAlpha + (endAlpha - startAlpha) * elapsed;
        node.setUniformScale(startScale + elapsed * (endScale - startScale));
    }
}
