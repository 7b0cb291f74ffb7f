/*
 * Abstract base holding a scene reference, position, scale and angle, all starting at zero, with
 * the entity active from construction.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;

public abstract class Entity {
	protected float angle;
	public boolean active;
	protected ShootingScene context;
	protected float positionX;
	protected float positionY;
	protected float scale;

	public Entity(ShootingScene context) {
		this.positionX = 0.0f;
		this.positionY = 0.0f;
		this.scale = 0.0f;
		this.angle = 0.0f;
		this.context = context;
		this.active = true;
	}
}
