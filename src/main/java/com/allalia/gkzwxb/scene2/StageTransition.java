/*
 * Draws the wipe between two stages: a white quad pinned to the screen origin, whose width follows
 * a linear tween, splits the screen through the stencil buffer into an outgoing part and an
 * incoming part, with a frame animation riding along the moving edge. The stage manager calls
 * resetLayout before each wipe, then calls finished once per frame to advance the tween, and
 * drawPair to render. reset only refreshes the cached screen metrics, leaving the quad and the
 * tween as they were.
 */
package com.allalia.gkzwxb.scene2;

import android.graphics.Color;

import com.mitevik.shooter.LinearTween;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.ColoredQuad;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.StencilUtils;
import com.allalia.gkzwxb.wheel.anim.PausableAnimation;

import javax.microedition.khronos.opengles.GL10;

public final class StageTransition implements SceneTransition {
    private ShootingScene game;
    private ColoredQuad sprite;
    private LinearTween tween;
    private PausableAnimation animation;
    
	/**
	 * Screen metrics cached from ShootingScene, refreshed by reset and resetLayout.
	 */
	private float originX;
	private float originY;
	private float screenWidth;
	private float screenHeight;
	/**
	 * The drawn width of the animation, used to extend the tween range by half of it on each side.
	 */
	private float travel;

	public StageTransition(ShootingScene game) {
	    this.game = game;
	    this.screenWidth = ShootingScene.toScaledX(1.0f);
	    this.screenHeight = ShootingScene.getScaleY();
	    this.originX = ShootingScene.toScreenX(0.0f);
	    this.originY = ShootingScene.toScreenY(0.0f);
	    
	    // The quad starts with zero size; its width later holds the tween value, so it shrinks as
	    // the wipe runs.
	    this.sprite = new ColoredQuad(0.0f, 0.0f, Color.argb(255, 255, 255, 255));
	    this.sprite.setPosition(this.originX, this.originY);
	    
	    this.tween = new LinearTween(this.screenWidth);
		
	    TexturedQuad[] quads = game.getTextureRegions(657, 6);
		// Matches setUniformScale(2.0f) below, so travel is the drawn width of the animation.
		this.travel = quads[0].getWidth() * 2.0f;
	
		this.animation = new PausableAnimation(quads, 0.4f);
		this.animation.setUniformScale(2.0f);
		this.animation.setPivot(0.5f, 0.0f);
	}
	
	public final void reset() {
	    this.screenWidth = ShootingScene.toScaledX(1.0f);
	    this.screenHeight = ShootingScene.getScaleY();
	    this.originX = ShootingScene.toScreenX(0.0f);
	    this.originY = ShootingScene.toScreenY(0.0f);
	}

	@Override
	public final void drawPair(GL10 gl, StageBase outgoing, StageBase incoming) {
		// Chooses which stage is drawn in full first, based on whether the quad currently covers
		// less than half the screen width.
		if (this.sprite.getWidth() < this.screenWidth * 0.5f) {
		  incoming.draw(gl);

		  // Mark the wipe quad in the stencil buffer, then draw the outgoing scene only inside it
		  gl.glClearStencil(0);
		  // The depth buffer is cleared too.
		  gl.glClear(GL10.GL_STENCIL_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		  gl.glColorMask(false, false, false, false);
		  gl.glEnable(GL10.GL_STENCIL_TEST);
		  // With ref 1, mask 1 and REPLACE, every pixel the quad covers gets stencil value 1, and
		  // because colour writes are off nothing shows on screen.
		  gl.glStencilFunc(GL10.GL_ALWAYS, 1, 1);
		  gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_REPLACE);
		  this.sprite.draw(gl);
		  // From here on only pixels with stencil value 1 pass, so the outgoing stage appears only
		  // inside the quad, on the left of the edge.
		  gl.glStencilFunc(GL10.GL_EQUAL, 1, 1);
		  gl.glStencilOp(GL10.GL_KEEP, GL10.GL_KEEP, GL10.GL_KEEP);
		  gl.glColorMask(true, true, true, true);
		  outgoing.draw(gl);

		  StencilUtils.disableStencil(gl);
		} else {
		  outgoing.draw(gl);

		  StencilUtils.drawStencil(gl, this.sprite);
		  incoming.draw(gl);

		  StencilUtils.disableStencil(gl);
		}
		// The animation is drawn last and without a stencil, so it sits on top of both stages at
		// the edge.
		this.animation.draw(gl);
	}
	
	@Override
	public final boolean finished(ShootingScene game) {
      final boolean finished;
      
      // The tween is advanced by the game's time scale, so the wipe's length follows the game
      // speed.
      this.tween.advance(game.getTimeScale());
      // On the finishing frame the quad and the animation keep the positions they had on the frame
      // before.
      if (tween.isFinished()) {
          finished = true;
      } else {
          float posX = tween.getValue();

          // The animation's horizontal pivot is 0.5, so it stays centred on the quad's right edge.
          this.animation.setPosition(this.originX + posX, this.originY);
          this.sprite.setExtent(posX, this.screenHeight);
 
          this.animation.step(game);
          finished = false;
      }
		
      return finished;
	}
	
	public final void resetLayout() {
		
		this.screenWidth = ShootingScene.toScaledX(1.0f);
		this.screenHeight = ShootingScene.getScaleY();
		this.originX = ShootingScene.toScreenX(0.0f);
		this.originY = ShootingScene.toScreenY(0.0f);
		
        // The quad covers the whole screen at the start, so the first frames show the outgoing
        // stage in full.
        this.sprite.setExtent(this.screenWidth, this.screenHeight);
        this.sprite.setPosition(this.originX, this.originY);
        
        // Overshooting by half the travel on each side lets the centre-anchored animation fully
        // clear both edges. For example, with screenWidth 800 and frames 64 wide, travel is 128 and
        // the tween runs from 864 to -64.
        this.tween.setBounds(this.screenWidth + this.travel * 0.5f, -this.travel * 0.5f);
        this.animation.setPosition(this.originX + this.tween.getValue(), this.originY);
	}
}
