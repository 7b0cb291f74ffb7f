/*
 * Base for scene components that turns the scene's per-frame step into a typed
 * update(ShootingScene) call and a scale change into a call to the no-argument update(). Every
 * hook here, and draw, does nothing, so subclasses override only what they need.
 */
package com.allalia.gkzwxb.scene.chain;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.ScaledSceneComponent;
import com.allalia.gkzwxb.q.SceneComponent;

import javax.microedition.khronos.opengles.GL10;

public class ChainNode implements SceneComponent, ScaledSceneComponent {

    protected ShootingScene ctx;

    public ChainNode(final ShootingScene ctx) {
        this.ctx = ctx;
    }

    public void update() {
    }

    /**
     * The scale value itself is discarded; only the no-argument update() runs.
     */
    @Override
    public final void setScale(final float scale) {
        update();
    }

    public void update(final ShootingScene ctx) {
    }

    @Override
    public final void step(final Scene ctx) {
        update((ShootingScene) ctx);
    }

    @Override
    public void draw(final GL10 g) {
    }
}
