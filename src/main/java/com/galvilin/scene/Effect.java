/*
 * Base for scene effects that subclasses drive through update, canAffect, collide and affect.
 * restart() clears the done, triggered and frame-count state and stamps startTime from the wall
 * clock. reset() zeroes that stamp, and hasChanged compares a saved stamp against it.
 */
package com.galvilin.scene;

import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.collision.GjkIntersector;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.sprite2.Entity;

public abstract class Effect extends Entity implements SceneComponent {
	
	protected int frameCount;
	protected boolean done;
	public float range;
	protected boolean triggered;
	public int kind;
	protected long startTime;
	
	@Override
	public void reset() {
		// After this, hasChanged(0) is false until the next restart.
		startTime = 0;
	}
	
	public abstract void collide(GameLayer layer, GjkIntersector c, 
			BattleScreen sc, Actor target);
	
	// true when restart() ran after the given start time was taken
	public final boolean hasChanged(long check) {
		return check != startTime;
	}
	
	public abstract boolean canAffect(Actor fish);
	
	public void setRange(float r) {
		this.range = r;
	}
	
	public abstract void affect(GameLayer layer, GjkIntersector c, 
			BattleScreen sc, Actor a);
	
	@Override
	public void restart() {
		this.done = false;
		this.triggered = false;
		this.frameCount = 0;
		// The stamp is in milliseconds, so two restarts within the same millisecond leave equal
		// stamps and hasChanged cannot tell them apart.
		this.startTime = System.currentTimeMillis();
	}
	
	public abstract void update();

	public final boolean isDone() {
		return this.done;
	}
	
	public final boolean isTriggered() {
		return this.triggered;
	}
	
	public final boolean isIdle() {
		return this.frameCount == 0;
	}

	// Clears the effect and hands it back to the pool it came from.
	public void recycle() {
		returnToPool();
	}

	public boolean isPersistent() {
		return false;
	}
}
