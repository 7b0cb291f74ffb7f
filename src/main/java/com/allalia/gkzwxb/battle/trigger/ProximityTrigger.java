package com.allalia.gkzwxb.battle.trigger;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.widget.Widget;
import com.galvilin.scene.Pendulum;
import com.mitevik.shooter.ShootingScene;

/**
 * The tutorial's bait: a Pendulum built on every release instead of pooled, which tells its
 * widget when it is done.
 */
public final class ProximityTrigger extends Pendulum {
    private final Widget widget;

    public ProximityTrigger(ShootingScene game, TexturedQuad[] upperFrames, TexturedQuad[] lowerFrames,
            Widget widget) {
        super(game, upperFrames, lowerFrames);
        this.widget = widget;
        restart();
    }

    @Override
    public final void recycle() {
        super.recycle();
        widget.onComplete();
    }
}
