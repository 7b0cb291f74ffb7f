/*
 * Shows a popup with a bonus icon and a "+value" label that springs in, waits, springs out and
 * then stops drawing. show resets it to state 0 and launches the spring. tick, called through
 * step, moves to state 1 once the spring is idle and counts lifetime down there. In state 2,
 * entered by startFade, tick waits for the spring to rebound and then reaches state 3. isExpired
 * tells the owner when to call startFade, and isFinished reports state 3, which finish sets at
 * once.
 */
package com.allalia.gkzwxb.wheel;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.animation.SpringMotion;

import javax.microedition.khronos.opengles.GL10;

public final class PopupLabel extends CompositeNode implements
		SceneAttachable {
	private TexturedQuad baseImage;
	
	private int value;
	private boolean positive;
	private SpringMotion pulse;
	private int lastValue;
	private TextLabel label;
	private TexturedQuad bonusSprite;
	private Group group;
	private int state;
	 
    private float lifetime;
    private boolean dirty;
	 public PopupLabel(ShootingScene scene) {
	        baseImage = scene.getRegion(626);
	        label = scene.createLabelNoText( 1);
	        label.setPivot(0, 0.5f);
			
	        bonusSprite = scene.getRegion(555);
			

            pulse = new SpringMotion( 80f);

	        width = baseImage.getWidth();
	        height = baseImage.getHeight();
	    }
	 
	    public final void tick( ShootingScene scene) {
	        switch (state) {
	            case 0:
	                   pulse.update(scene.getTimeScale());
		            if (pulse.isIdle()) {
		                state = 1;
		            }
	                break;
	                
	            case 1:
	                // lifetime starts at 30 and counts only in state 1, so at time scale 1
	                // isExpired turns true on the 31st tick here, when lifetime first drops below
	                // 0.
	                lifetime -= scene.getTimeScale();
    	
	                break;
	                
	            case 2:
                     pulse.update( scene.getTimeScale());
	                if (pulse.isRebounding()) {
	                     state = 3;
	                }
	                
	                break;

	            case 3:
	                
	                break;
	        }
	    }

	    @Override
	    public final void step(Scene scene) {
	        tick((ShootingScene) scene);
	    }

	    public final int getValue() {
	        return this.value;
	    }
	    public final void show( ShootingScene scene , int value , boolean positive) {
	        // Positive values go to value, read by getValue, and the others go to lastValue, read
	        // by getLastValue. The label always shows a plus sign, so show(scene, 5, false) shows
	        // "+5" with texture 555.
	        if (positive) {
	            this.value = value;
	            bonusSprite.setTexture(scene.getTextureInfo(554));
	            bonusSprite.centerPivot();
	        } else {
	        	lastValue = value;
	            bonusSprite.setTexture(scene.getTextureInfo(555));
	            bonusSprite.centerPivot();
	        }
		        
		 
	        this.positive = positive;

	        label.setText("+"+ String.valueOf(value));
	        dirty=true;
	        state = 0;

	            lifetime = 30;

	
	       pulse.launch();

	  
	    }
	    
	    public final void setGroup(Group group) {
	        this.group = group;
	    }

	    public final float getX() {
	        return this.positionX + bonusSprite.positionX;
	    }

	    public final float getY() {
	        return this.positionY + bonusSprite.positionY;
	    }

	   
	    public final int getLastValue() {
	        return lastValue;
	    }

	
	    public final Group getGroup() {
	        return group;
	    }

	    public final void finish() {
	        state = 3;
	    }

	 
	    public final boolean isExpired() {
	        return lifetime < 0;
	    }

	    public final void startFade() {
	        state = 2;
	        pulse.start();
	        lifetime = 0;
	    }
	    public final boolean isPositive() {
	        return positive;
	    }

	    public final boolean isFinished() {
	        return state == 3;
	    }

	@Override
	protected final void drawShape( GL10 glContext) {
		if (state < 3) {
			// lay out the label next to the bonus sprite after the text changed
			if (dirty) {
				label.render(glContext);
				bonusSprite.setPosition(268f, 57f);
				label.setPosition(bonusSprite.getAbsoluteX(1f), bonusSprite.getAbsoluteY(0.5f));
				dirty = false;
			}

			if (state == 1) {
				baseImage.draw(glContext);
				bonusSprite.draw(glContext);
				label.draw(glContext);
			} else {
				// States 0 and 2 follow the spring, shifting everything by its negated position.
				glContext.glPushMatrix();
				glContext.glTranslatef(0, -pulse.getPosition(), 0);
				baseImage.draw(glContext);
				bonusSprite.draw(glContext);
				label.draw(glContext);
				glContext.glPopMatrix();
			}
		}

	}
}
