/*
 * Wraps a FrameAnimation as a scene node. isDone both advances the animation by the scene's time
 * scale and reports whether it has finished, so each call moves it one step.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.wheel.anim.FrameAnimation;

import javax.microedition.khronos.opengles.GL10;


public final class ProgressBar extends CompositeNode {
	private FrameAnimation barRenderer;
	
	public ProgressBar(){
		barRenderer=new FrameAnimation();
	}

    @Override
    protected final void drawShape(GL10 glContext) {
        barRenderer.draw(glContext);
    }
    public final boolean isDone(ShootingScene scene) {
        barRenderer.update(scene.getTimeScale());
        return barRenderer.isFinished();
    }
}
