package com.allalia.gkzwxb.scene.chain;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One chain segment whose brightness pulses up to a peak, falls to an end level, then holds.
 */
final class ChainLink extends CompositeNode implements SceneAttachable {

    final SwingChain owner;

    private TexturedQuad sprite;
    private float peakAlpha;
    private float endAlpha;
    private float swingSpeed;
    private float holdTimer;
    private int phase;

    public ChainLink(final SwingChain owner, final TexturedQuad sprite) {
        this.owner = owner;
        this.sprite = sprite;
        // Resting brightness is random; after a pulse the link keeps its end level instead of
        // returning here.
        this.alpha = RandomUtils.randomFloatInRange(0.15F, 0.3F);
        // Starts idle until start is called.
        this.phase = 3;
    }

    // Phase 0 raises alpha to peakAlpha, 1 lowers it to endAlpha, 2 waits for holdTimer, 3 is idle
    public final void update(final ShootingScene ctx) {
        switch (phase) {
            case 0:
                final float nextAlpha = alpha + swingSpeed * ctx.getTimeScale();
                // The step that crosses the peak is still applied, so alpha can overshoot
                // peakAlpha by one step.
                if (nextAlpha >= peakAlpha) {
                    phase = 1;
                }
                alpha = nextAlpha;
                break;
            case 1:
                final float subtractedAlpha = alpha - swingSpeed * ctx.getTimeScale();
                // Likewise alpha can drop below endAlpha by one step.
                if (subtractedAlpha <= endAlpha) {
                    phase = 2;
                }
                alpha = subtractedAlpha;
                break;
            case 2:
                holdTimer -= ctx.getTimeScale();
                if (holdTimer <= 0.0F) {
                    phase = 3;
                }
                break;
        }
    }

    @Override
    public final void step(final Scene ctx) {
        // Advances the animation by one step using the scene's delta.
        update((ShootingScene) ctx);
    }

    @Override
    protected final void drawShape(final GL10 g) {
        // All four channels take alpha, so the sprite is darkened as well as faded.
        g.glColor4f(alpha, alpha, alpha, alpha);
        sprite.draw(g);
        // Restores white so later draws are not tinted.
        g.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Restarts from the current alpha, even in the middle of a pulse.
     */
    public final void start(final float peakAlpha, final float endAlpha, final float holdTime, final float speed) {
        phase = 0;
        swingSpeed = speed;
        holdTimer = holdTime;
        this.peakAlpha = peakAlpha;
        this.endAlpha = endAlpha;
    }
}
