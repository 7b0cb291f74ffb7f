/*
 * An effect of kind 1 that loops two chain animations and counts down from 200, a value set on
 * restart, by the scene's time scale each step. Once the count is below zero and update has run at
 * least once, it becomes triggered and not done. Any target within range plus its width gets a
 * Homing attached that swings it toward this pendulum. Only fish that FishSpawner reports as
 * shallow can be affected, and affect itself does nothing.
 */
package com.galvilin.scene;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.wheel.anim.FrameAnimation;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.CollisionUtils;

import javax.microedition.khronos.opengles.GL10;

public class Pendulum extends Effect {
	protected float remaining;
	private ShootingScene game;
	
	private FrameAnimation upperChain;
	private FrameAnimation lowerChain;
	
	public Pendulum(ShootingScene game, TexturedQuad[] upperFrames, TexturedQuad[] lowerFrames) {
		this.game = game;
		this.kind = 1;
		upperChain = new FrameAnimation(upperFrames);
		lowerChain = new FrameAnimation(lowerFrames);
	}
	
	@Override
	public void collide(GameLayer layer, GjkIntersector collision, 
			BattleScreen bs, Actor target) 
	{ 
		float delta = target.getWidth();
		if (CollisionUtils.isWithinOctagon(
				positionX, positionY, 
				target.positionX, target.positionY, range + delta))
		{
			Homing homing = bs.obtainHoming();
			homing.attachTo(target, this);
			homing.ticks = 2;
			target.attachHoming(bs, homing);
		}
	}
	
	@Override
	public final void step(Scene s) {
		float elapsed = ((ShootingScene) s).getTimeScale();
		
		remaining -= elapsed;
		float remain = upperChain.update(elapsed);
		// A positive result is treated as time run past the last frame, so the chain rewinds and
		// replays that leftover to loop without losing time.
		if (remain > 0) {
			upperChain.reset();
			upperChain.update(remain);
		}
		
		remain = lowerChain.update(elapsed);
		if (remain > 0) {
			lowerChain.reset();
			lowerChain.update(remain);
		}
		
		if (remaining < 0 && frameCount > 0) {
			this.triggered = true;
			this.done = false;
		}
	}

	@Override
	public final boolean canAffect(Actor fish) {
		return FishSpawner.isShallow(fish.getConfig().index);
	}

	@Override
	public final void affect(GameLayer layer, GjkIntersector collision, 
			BattleScreen bs, Actor target) {
	}

	@Override
	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(positionX, positionY, 0f);
		// The lower chain is drawn first so the upper one lies on top.
		lowerChain.drawContent(gl);
		upperChain.drawContent(gl);
		gl.glPopMatrix();
	}
	
	@Override
	public final void restart() {
		super.restart();
		remaining = 200f;
		done = true;
	}

	@Override
	public final void update() {
		frameCount++;
	}
}
