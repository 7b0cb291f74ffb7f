/*
 * A turret of kind 2 that does not catch targets: it attaches an armed bomb to each target of
 * another mode that comes within reach and makes that target flash. Its aim logic matches the
 * turret's.
 */
package com.galvilin.scene;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.util.CollisionUtils;

public class Cannon extends Turret {
	public Cannon(Drawable[] frames) {
		super(frames);
		this.animation.setFullSpeed();
		this.kind = 2;
	}
	
	@Override
	public void collide(GameLayer layer, GjkIntersector c, 
			BattleScreen sc, Actor target) 
	{
		// Targets whose mode equals this kind are left alone.
		if (target.mode != kind) {
			float delta = target.getWidth();
			// Reach is range plus the target's width, so range 40 and width 25 test a radius of
			// 65.
			if (CollisionUtils.isWithinOctagon(
					positionX, positionY, 
					target.positionX, target.positionY, range + delta))
			{
				Bomb bomb = sc.obtainBomb();
				bomb.arm();
				bomb.ticks = 2;
				target.attachBomb(sc, bomb);
				target.setFlash(0.16f);
			}
		}
	}

	@Override
	public final void aim(ShootingScene s) {
		float remain = animation.update(s.getTimeScale());
		if (isIdle()) {
			if (remain > 0) {
				done = true;
			} else if (animation.getFrameIndex() >= 6) {
				done = true;
			}
		} else {
			if (animation.isFinished()) {
				triggered = true;
			}
		}
	}
}
