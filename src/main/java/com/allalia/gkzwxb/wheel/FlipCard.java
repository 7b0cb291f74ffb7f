/*
 * Shows a gun's back and front images as a card that lifts apart over six frames and then settles
 * flat. setup takes both images from the scene by the gun's index and keeps the gun, and applyTo
 * later scales its posX, height and posY into a RollingPointer roll. onIdle steps the lift frame
 * by the scene's time scale while phase is 0. drop, or running past the tables, moves phase to 1,
 * and draw then stacks the images with no gap. setRotation restarts the lift.
 */
package com.allalia.gkzwxb.wheel;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class FlipCard extends Bouncer {
	private TexturedQuad backImage;

	private float startX;
	private TexturedQuad frontImage;
	private int index;
	private GunItem gun;

	public static float[] liftHeights;
	public static float[] liftOffsets;
	public static final int frameCount;

	private int phase;

	private int frame;

	private float progress;

	private int deckIndex;

	static {
		// The per-frame lift tables both end in 0, so the last frame already matches the settled
		// drawing.
		liftHeights = new float[] { 6f, 9f, 11f, 7.5f, 3f, 0f };

		liftOffsets = new float[] { 2f, 3f, 4f, 2f, 1f, 0f };
		frameCount = liftHeights.length;
	}

	public FlipCard() {
		super(10f, 1.5f);
		phase = 0;
	}

	public final void setRotation(float angle) {
		rotation = angle;
		phase = 0;
		frame = 0;
		progress = 0f;
	}

	public final void applyTo( RollingPointer pointer) {
		
		// netSize comes from posX and slot from the deck index; speed and angle come from the
		// factor tables indexed by speedLevel and powerLevel, which must be valid indices.
		pointer.startRoll( this.startX, this.deckIndex, this.gun.config.speedMultipliers[this.gun.speedLevel]* this.gun.height,this.gun.config.powerMultipliers[this.gun.powerLevel] * this.gun.posY);
	
	}

	public final void setup(ShootingScene scene, GunItem data) {
		int icon = data.index;
		// Images are stored in pairs, with the back at 2*index and the front at 2*index+1, so
		// index 3 uses slots 6 and 7.
		this.backImage = scene.gunImages[icon << 1];
		float halfWidth = 0.5f * backImage.getWidth();
		float drop = halfWidth * 0.75f;
		this.backImage.setOffset(-halfWidth, -drop);

		this.frontImage = scene.gunImages[(icon << 1) + 1];
		this.frontImage.setOffset(-halfWidth, -drop);
		this.index = icon;
		this.startX = data.posX;
		this.deckIndex = icon;
		this.gun = data;
		
	}

	@Override
	protected final void onIdle( ShootingScene scene) {
		switch (phase) {
		case 0:
			float nextProgress = progress + scene.getTimeScale();
			// progress stays below frameCount here, so floor gives 0 to 5, a valid index into both
			// tables; at time scale 1 the sixth step reaches 6 and ends the lift.
			if (nextProgress >= frameCount) {
				phase = 1;
			} else {
				this.frame = (int)FloatMath.floor(nextProgress);
				progress = nextProgress;
			}
			break;
		}
	}

	@Override
	public final void draw( GL10 glContext) {
	
		glContext.glPushMatrix();
		if(state==0){
			glContext.glTranslatef(positionX , positionY , positionZ );
		}else{
			glContext.glTranslatef(positionX , positionY  + offsetY, positionZ );
		}
		glContext.glPushMatrix();
		glContext.glTranslatef(0, 20f,  0 );
		glContext.glRotatef(rotation, 0, 0, 1);
		if (phase == 0) {
			// lift the front image off the back one while flipping
			glContext
					.glTranslatef(0, -liftHeights[frame] - liftOffsets[frame], 0);
			frontImage.draw(glContext);
			glContext.glTranslatef(0, liftHeights[frame], 0);
			backImage.draw(glContext);
		} else {
			frontImage.draw(glContext);
			backImage.draw(glContext);
		}

		glContext.glPopMatrix();
		glContext.glPopMatrix();
	}

	@Override
	public final void drop() {
		super.drop();
		phase = 1;
		frame = 0;
		progress = 0f;
	}

	
}
