/*
 * Makes a wrapped sprite bob vertically on a sine wave while, after an optional delay, popping its
 * scale in from zero with a slight overshoot. start(delay) must run before stepping. Each scene
 * step advances the sway angle by a random speed scaled by the scene's time scale, and picks a new
 * speed every full turn. During the pop phase, scale is set to 1.05 times the sine of a growing
 * phase until that phase passes OFFSET_ANGLE, where scale snaps to exactly 1.
 */
package com.allalia.gkzwxb.effects.base;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Animation that causes a sprite to wobble/sway and pop in with a slight overshoot.
 */
public final class SwayEffect extends DrawableNode implements SceneComponent {
    // phase past the peak at which 1.05 * sin(phase) falls back to 1
    public static final float OFFSET_ANGLE = (float) (3.1415927410125732 - Math.asin(0.9523810148239136));
    
    private DrawableNode sprite;
    
    private float swayOffset, amplitude;
    /**
     * phase grows by step times the time scale on each update once the delay has run out.
     */
    private float phase, step = 0.2f;
    private float delay;
    
    private float angle, speed, minSpeed, maxSpeed;
    
    /**
     * 0 while waiting or popping in, and 1 once scale has settled at 1; only state 0 changes
     * scale.
     */
    private int phaseState = 0;
    
    public SwayEffect(DrawableNode sprite) {
        this.sprite = sprite;
    }

    public final void start(float delay) {
        this.amplitude = 2f;
        this.minSpeed = 0.08f;
        this.maxSpeed = 0.15f;
        this.speed = RandomUtils.randomFloatInRange(this.minSpeed, this.maxSpeed);

        this.delay = delay;
        this.phase = 0f;
        this.scaleX = this.scaleY = 0f;
        this.phaseState = 0;
        
        // swayOffset still holds its value from any previous run, or 0 on the first start.
        this.sprite.setPosition(this.positionX, this.positionY + this.swayOffset);
        this.sprite.setScale(this.scaleX, this.scaleY);
        
        // A start angle of 0 or pi, chosen at random, makes the first swing go in one direction or
        // the other.
        this.angle = !RandomUtils.randomBoolean() ? (float)Math.PI : 0f;
        this.speed = RandomUtils.randomFloatInRange(this.minSpeed, this.maxSpeed);
    }

    public final void update(ShootingScene host) {
        this.angle += this.speed * host.getTimeScale();
        // Wrapping at 2*pi keeps the angle within one turn and marks each full cycle, where a new
        // random speed is picked.
        if (angle > (float) (Math.PI + Math.PI)) {
            this.angle -= (float) (Math.PI + Math.PI);
            this.speed = RandomUtils.randomFloatInRange(this.minSpeed, this.maxSpeed);
        }
        this.swayOffset = FloatMath.sin(this.angle) * this.amplitude;
        this.sprite.setPosition(this.positionX, this.positionY + this.swayOffset);
        if (this.phaseState == 0) {
            if (delay > 0) {
                delay -= host.getTimeScale();
            } else {
                float nextPhase = this.phase + host.getTimeScale() * this.step;
                // Scale peaks at 1.05 near phase pi/2 and falls back to 1 at OFFSET_ANGLE. For
                // example, phase 1.6 gives 1.05 * 0.9996, about 1.0496.
                if (nextPhase > OFFSET_ANGLE) {
                    this.scaleX = this.scaleY = 1.0f;
                    this.phaseState = 1;
                    this.sprite.setScale(this.scaleX, this.scaleY);
                } else {
                    phase = nextPhase;
                    float nextScale = 1.05f * FloatMath.sin(nextPhase);
                    this.scaleX = this.scaleY = nextScale; 
                    this.sprite.setScale(this.scaleX, this.scaleY);
                }
            }
        }
    }
    
    @Override
    public final void step(Scene host) {
        this.update((ShootingScene) host);
    }

    @Override
    public final void draw(GL10 gl) {
        // Unlike DropIn, this node draws the sprite it controls.
        this.sprite.draw(gl);
    }
}
