package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.ScaledSceneComponent;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;

/**
 * Scene graph drawn by a stage. reset() runs whenever the stage timer restarts.
 */
public abstract class StageScene extends CompositeNode implements
		SceneAttachable, ScaledSceneComponent {

	protected ShootingScene game;

	public StageScene(ShootingScene game) {
		this.game = game;
	}

	public abstract void reset();

	public abstract void setViewWidth(float viewWidth);

	@Override
	public void setScale(float scale) {
		setUniformScale(scale);
	}
}
