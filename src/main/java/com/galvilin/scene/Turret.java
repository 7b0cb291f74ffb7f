/*
 * An effect of kind 0 whose aimer circle, kept at the turret's position and range, catches
 * targets. collide first does an octagon check with range plus target width, then runs the GJK
 * test of aimer against the target body before calling catchActor. step drives aim, which advances
 * the frame animation and sets done or triggered, while update counts frames and clears done.
 */
package com.galvilin.scene;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.geometry.Circle;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.wheel.anim.FrameAnimation;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.util.CollisionUtils;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public class Turret extends Effect {
	protected Circle aimer;
	
	protected Drawable[] frames;
	
	protected FrameAnimation animation; 
	
	private boolean fireFlag;
	
	public Turret(Drawable[] frames) {
		this.kind = 0;
		// The circle takes the range at construction, and setRange keeps its radius in step later.
		aimer = new Circle(range);
		this.frames = frames;
		this.animation = new FrameAnimation(this.frames);
	}
	
	@Override
	public final void reset() {
		super.reset();
	}
	
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		aimer.reset();
		aimer.translate(positionX, positionY);
	}
	
	@Override
	public void collide(GameLayer layer, GjkIntersector c, 
			BattleScreen sc, Actor target) 
	{ 
		float delta = target.getWidth();
		if (CollisionUtils.isWithinOctagon(
				positionX, positionY, 
				target.positionX, target.positionY, range + delta))
		{
			if (c.intersects(aimer, target.getBody())) {
				layer.catchActor(target);
			}
		}
	}

	public void aim(ShootingScene s) {
		float remain = animation.update(s.getTimeScale());
		// While idle, done is set once the animation overruns or reaches frame 6; otherwise
		// triggered waits for the animation to finish.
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
	
	@Override
	public final void step(Scene s) {
		aim((ShootingScene) s);
	}

	@Override
	public final boolean canAffect(Actor fish) {
		return true;
	}
	
	@Override
	public final void setRange(float r) {
		super.setRange(r);
		this.aimer.setRadius(r);
	}
	
	@Override
	public final void affect(GameLayer layer, GjkIntersector collision, 
			BattleScreen bs, Actor target) {
		// collide is overridable, so a Cannon's affect attaches bombs instead of catching.
		collide(layer, collision, bs, target);
	}

	@Override
	public final void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(positionX, positionY, 0f);
		animation.drawContent(gl);
		gl.glPopMatrix();
	}

	@Override
	public final void restart() {
		super.restart();
		animation.reset();
		fireFlag = RandomUtils.randomBoolean();
	}
	
	@Override
	public final void update() {
		frameCount++;
		done = false;	
	}
}
