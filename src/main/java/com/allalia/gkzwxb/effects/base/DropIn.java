/*
 * Moves a wrapped sprite from an offset of -7 in y to this node's own position while raising its
 * alpha from 0 to 1. start() must run first to set the offset, speed and fade scale. Each scene
 * step then adds speed times the scene's time scale to the offset until it reaches zero, and sets
 * done.
 */
package com.allalia.gkzwxb.effects.base;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.sprite2.DrawableNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Animation that moves a sprite down into place while fading it in.
 */
public final class DropIn extends DrawableNode implements SceneComponent {
    private DrawableNode sprite;
    
    private float offsetY;
    private float speed;
    private float scale;
    private boolean done;
    
    public DropIn(DrawableNode sprite) {
        this.sprite = sprite;
    }

    public final void start() {
        this.offsetY = -7f;
        this.speed = 0.35f;
        this.done = false;
        
        // The scale is 1/7, so alpha = 1 + offsetY/7 runs from 0 at -7 to 1 at 0; for example, an
        // offset of -3.5 gives alpha 0.5.
        this.scale = 1.0f / Math.abs(this.offsetY);
        
        this.sprite.alpha = 0.0f;
        this.sprite.setPosition(this.positionX, this.positionY + this.offsetY);
    }
    
    public final boolean isDone() {
        return this.done;
    }

    public final void update(ShootingScene host) {
        if (this.done) return;
        this.offsetY += this.speed * host.getTimeScale();
        // Overshoot past zero is clamped, so the sprite ends exactly at the node's position with
        // full alpha.
        if (this.offsetY > 0.0f) {
            this.offsetY = 0.0f;
            this.sprite.alpha = 1.0f;
            this.sprite.setPosition(this.positionX, this.positionY);
            this.done = true;
        } else {
            this.sprite.setPosition(this.positionX, this.positionY + this.offsetY);
            this.sprite.alpha = 1.0f + this.offsetY *  this.scale;
        }
    }
    
    @Override
    public final void step(Scene host) {
        this.update((ShootingScene) host);
    }

    /**
     * Draws nothing itself; it only positions and fades the wrapped sprite.
     */
    @Override
    public final void draw(GL10 gl) {
    }
}
