/*
 * Stage that runs a tutorial MenuLayer on top of the inherited scene. step waits in state 0 until
 * requeue is 0, then resets the scene; in state 1 it lets the layout spawn nodes until the layout
 * reports finished and the list is empty; state 2 only steps the scene and makes isFinished true.
 */
package com.allalia.gkzwxb.widget;

import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.effects.EffectManager;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.MenuLayer;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.scene2.StageBase;
import com.allalia.gkzwxb.scene2.StageScene;
import com.allalia.gkzwxb.texture.TextureSheet;

import javax.microedition.khronos.opengles.GL10;

public final class Gauge extends StageBase {

	private MenuLayer layout;

	public Gauge(ShootingScene scene, TextureSheet textures,
			FishSpawner spawner, StageScene background, MenuLayer config) {
		super(scene, textures, spawner, background);
		layout = config;
		// Sizes to the design resolution at once, so the scene's view width is set before the
		// first step.
		resize(ScreenConfig.designWidth, ScreenConfig.designHeight);
	}
	public final void resize(float width, float height) {
		super.resize(width, height);
		scene.setViewWidth(width);
	}

	public final void exit(GameLayer gameComponents) {
		super.exit(gameComponents);
		scene.reset();
	}

	public final void step(ShootingScene game, FishSpawner spawner,
			EffectManager effects, StatsCounter stats, ObjectList list,
			ObjectList above, int requeue) {
		switch (state) {
		default:
			break;
		case 0:
			if (requeue == 0) {
				scene.reset();
				state = 1;
			}
			// The scene steps in every state, including the frame on which it was reset.
			scene.step(game);
			break;
		case 1:
			scene.step(game);
			layout.spawnNodes(spawner, list);
			// Stays in state 1 while the list still holds nodes, even after the layout is
			// finished.
			if ((layout.isFinished()) && (list.size() == 0)) {
				state = 2;
			}
			break;
		case 2:
			scene.step(game);
			break;
		}
	}

	public final boolean isFinished() {
		boolean finished;
		if (state == 2) {
			finished = true;
		} else {
			finished = false;
		}
		return finished;
	}

	public final void draw(GL10 gl) {
		scene.draw(gl);
	}

}
