/*
 * A net that reports each collision found by RollingPointer's hit test to a Widget and, instead of
 * going back to a pool, ends itself in state 4.
 */
package com.allalia.gkzwxb.wheel;

import com.allalia.gkzwxb.actor.Actor;
import com.game.shooter.combat.EffectLayer;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.widget.Widget;

public final class ClickableSprite extends RollingPointer {
	private Widget handler;

	public ClickableSprite(TierSprites sprites, EffectLayer effectLayer, Widget handler) {
		super(sprites, effectLayer);
		this.handler = handler;
		reset();
	}

	@Override
	public final boolean checkHit(GjkIntersector collider, Actor other) {
		boolean collided = super.checkHit(collider, other);
		if (collided) {
			// The handler is notified after the hit test, and the collision result is returned
			// unchanged.
			this.handler.onNetHit(this, other);
		}
		return collided;
	}

	/**
	 * The tutorial net is never pooled: releasing it only ends it (state 4).
	 */
	@Override
	public final void returnToPool() {
		state = 4;
	}
}
