package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * button sprite with two touch regions
 * 
 */
public final class TouchButton extends CompositeNode {
	/** the base sprite */
	private TexturedQuad sprite;

	/** index of the pressed region */
	private int pressedIndex = -1;

	/**
	 * creates a new button
	 * 
	 * @param gameScene
	 *            the parent scene
	 */
	public TouchButton(ShootingScene gameScene) {
		super();
		sprite = gameScene.getRegion(391);
		visible = false;
		width = sprite.getWidth();
		height = sprite.getHeight();
		adjustOffset(0.5f, 0.5f);
	}

	/**
	 * indicates the region that was pressed or released
	 * 
	 * @param x
	 *            x coordinate of the event
	 * @param y
	 *            y coordinate of the event
	 * @return region index or -1 if no region was hit
	 */
	private int hitTest(float x, float y) {
		// Both regions are tested in the button's local coordinates.
		float localX = toLocalX(x);
		float localY = toLocalY(y);

		// The centre band spans 120 either side of the horizontal middle and local y from 18 to
		// 67.
		float bandX = localX - width / 2;
		float bandY = localY - 18;
		// check the centre band
		if (Math.abs(bandX) < 120 && bandY > 0 && bandY < 49)
			return 1;

		// This is a 65 by 65 square measured back from the far corner; the band wins if the two
		// overlap.
		float cornerX = localX - width;
		float cornerY = localY - height;

		// check bottom right region
		if (cornerX < 0 && cornerX > -65 && cornerY < 0 && cornerY > -65)
			return 0;

		return -1;
	}

	/**
	 * handles sprite touch events. Returns the selected action if the touch up
	 * event occurs in the same region as the previous touch down event.
	 * 
	 * @return selected region index
	 */
	public final int handleTouch(float x, float y, int action) {
		// A region is returned only when the up lands in the same region as the down; other
		// actions always give -1.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressedIndex = hitTest(x, y);
			break;
			
		case MotionEvent.ACTION_UP:
			if (pressedIndex == hitTest(x, y) && pressedIndex != -1)
				return pressedIndex;
		}

		return -1;
	}

	@Override
	protected final void drawShape(GL10 gl) {
		sprite.draw(gl);
	}
}
