/*
 * Draws a settings dial whose three widgets are rotated by dialAngle degrees about a centre taken
 * from the dial sprite, and lets the sound knob switch sound on the parent scene. draw translates
 * to the centre and rotates by dialAngle before drawing the widgets, while onTouch undoes this: it
 * shifts each touch to the centre and rotates it by -dialAngle, so widget hit tests run in the
 * same unrotated frame. onShow resets the knob to the scene's current sound setting.
 */
package com.allalia.gkzwxb.scene;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.effects2.ToggleListener;
import com.allalia.gkzwxb.effects2.ToggleSprite;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.ColoredQuad;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * touch screen for the sound and other settings
 * 
 */
public final class DialScreen extends CountedScene implements ToggleListener {
	/** dial sprite */
	private TexturedQuad dialSprite;

	/** shadow */
	private ColoredQuad shadow;

	/** rotatable handle */
	private StateSprite handleTop;

	/** bottom of the handle */
	private StateSprite handleBottom;

	/** sound switch */
	private ToggleSprite knob;

	/** rotation matrix */
	private float[] rotationMatrix;

	/** local coordinate buffer */
	private float[] localPoint;

	/** rotation angle */
	private float dialAngle = 7.0f;

	/** rotation center x */
	private float centerX = 181f;

	/** rotation center y */
	private float centerY = 37f;

	/**
	 * creates a new dial screen
	 * 
	 * @param gameScene
	 *            the parent scene
	 * @param stateListener
	 *            the scene state callback
	 */
	public DialScreen(ShootingScene gameScene,
			StateListener stateListener) {
		super(gameScene, 2, stateListener);

		dialSprite = gameScene.getRegion(409);
		ShootingScene.drawAt(dialSprite, 0.5f, 0.5f, 0.5f);
		// The field defaults are replaced here by the dial sprite's position plus fixed offsets,
		// so the rotation centre follows where the dial was placed.
		centerX = dialSprite.getAbsoluteX(0) + 131;
		centerY = dialSprite.getWorldY(0) + 66;
		shadow = new ColoredQuad(ShootingScene.getScaleX(),
				ShootingScene.getScaleY(), 0x33000000);
		shadow.centerPivot();

		handleTop = new StateSprite(gameScene.getTextureInfo(121), gameScene
				.getTextureInfo(120), 3);
		handleBottom = new StateSprite(gameScene.getTextureInfo(383), gameScene
				.getTextureInfo(382), 2);
		knob = new ToggleSprite(gameScene.getTextureInfo(387), gameScene
				.getTextureInfo(388), gameScene.isSoundEnabled(), this);
		// handleTop is aligned to handleBottom first, and the knob to handleTop after, so the knob
		// takes handleTop's final position.
		Alignment.alignToNode(handleTop, 0, 0, handleBottom, 0, 1.0f);
		Alignment.alignToNode(knob, 0, 0, handleTop, 1f, 0);
		initWidgets(new StateSprite[] { handleTop, handleBottom, knob });

		// initialize rotation matrix
		float radians = (float) Math.toRadians(-dialAngle);
		float[] matrix = new float[4];
		float cosT = FloatMath.cos(radians);
		float sinT = FloatMath.sin(radians);

		// A 2x2 rotation by -dialAngle; with dialAngle 7, a touch at (100, 0) from the centre maps
		// to about (99.25, -12.19).
		matrix[0] = cosT;
		matrix[2] = sinT;
		matrix[1] = -sinT;
		matrix[3] = cosT;
		rotationMatrix = matrix;
		// Reused on every touch: slots 0 and 1 hold the translated point and slots 2 and 3 the
		// rotated one.
		localPoint = new float[4];
	}

	@Override
	public final void onButtonClick(SpriteBase sprite) {
		// Clicks from a sprite with index 1 are dropped; all others reach the base handler.
		if (sprite.getIndex() != 1)
			super.onButtonClick(sprite);
	}

	@Override
	public final void onToggle(boolean isOn) {
		((ShootingScene) parentScene).setSoundEnabled(isOn);
	}

	/**
	 * rotates the touch coordinates before widget processing
	 * 
	 * @return true if event was consumed
	 */
	@Override
	public final boolean onTouch(float x, float y, MotionEvent event) {
		localPoint[0] = x - centerX;
		localPoint[1] = y - centerY;
		// apply rotation matrix
		localPoint[2] = localPoint[0] * rotationMatrix[0] + localPoint[1] * rotationMatrix[1];
		localPoint[3] = localPoint[1] * rotationMatrix[3] + localPoint[0] * rotationMatrix[2];
		return super.onTouch(localPoint[2], localPoint[3], event);
	}

	@Override
	public final void draw(GL10 gl) {
		if (child != null)
			child.draw(gl);
		shadow.draw(gl);
		dialSprite.draw(gl);
		// The push/pop pair limits the translation and rotation to the widgets.
		gl.glPushMatrix();
		gl.glTranslatef(centerX, centerY, 0);
		gl.glRotatef(dialAngle, 0, 0, 1);
		drawWidgets(gl);
		gl.glPopMatrix();

		// The flag is cleared before notifying, so the listener is called once per finish.
		if (finished) {
			finished = false;
			listener.onStateFinished(this);
		}
		tickFrame();

	}

	/**
	 * stops the scene
	 */
	@Override
	public final void onShow() {
		super.onShow();
		// Each showing refreshes the knob from the scene's sound setting.
		knob.setOn(((ShootingScene) parentScene)
				.isSoundEnabled());
	}
}
