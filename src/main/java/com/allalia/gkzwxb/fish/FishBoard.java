package com.allalia.gkzwxb.fish;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Thirteen fish sprites with count labels, indexed like DailyRecord.counts.
 */
public final class FishBoard extends CompositeNode{
	private float baseX = 0, baseY = 20;

	private FishTransform hookA, hookB;
	
	private FishSprite[] sprites;

	public FishBoard(final ShootingScene scene){
		// Hooks are shared: sprites 0 to 11 use hookA, sprite 12 uses hookB with a larger offset.
		hookA = new FishTransform(scene.getRegion(171),4);
		hookB = new FishTransform(scene.getRegion(172),7.2f);

		sprites = new FishSprite[13];
		
		sprites[0] = new FishSprite(scene, 167, 170, hookA);
		sprites[1] = new FishSprite(scene, 162, 170, hookA);
		{
			final TexturedQuad shape = scene.getRegion(157);
			// Shifts the width of sprite 2 by -20 before it is aligned to the hook.
			shape.setWidth(shape.getWidth()-20);
			sprites[2] = new FishSprite(scene, shape, hookA);
		}
		sprites[3] = new FishSprite(scene, 159, 170, hookA);
		sprites[4] = new FishSprite(scene, 158, 170, hookA);
		sprites[5] = new FishSprite(scene, 163, 170, hookA);
		sprites[6] = new FishSprite(scene, 160, 170, hookA);
		sprites[7] = new FishSprite(scene, 168, 170, hookA);
		sprites[8] = new FishSprite(scene, 166, 170, hookA);
		sprites[9] = new FishSprite(scene, 161, 170, hookA);
		sprites[10] = new FishSprite(scene, 164, 170, hookA);
		sprites[11] = new FishSprite(scene, 165, 170, hookA);
		sprites[12] = new FishSprite(scene, 173, 169, hookB);

		// Must run after all 13 sprites exist, since layout reads each one.
		layout(230);
	}

	/**
	 * Put sprite in place, in columns of 5.
	 * @param delta horizontal distance between columns
	 */
	private void layout(float delta){
		float x = baseX;
		int cnt = 0;
		// Three columns of five rows hold 5, 5 and 3 sprites; the labelled break stops at the
		// 13th.
		lab:for(int i=0; i<3; i++){
			float y = baseY;
			for(int j=0; j<5; j++){
				final FishSprite sprite = sprites[cnt];
				// Each row steps down by the sprite's height plus 30 from baseY.
				y -=  sprite.getHeight()+30;
				sprite.setPosition(x, y);
				if(++cnt==13){
					break lab;
				}
			}
			x += delta;
		}
	}

	/**
	 * @param delta
	 */
	public final void relayout(final float delta){
		// Starts again from the constructor's origin, (0, 20).
		baseX = 0;
		baseY = 20;
		layout(delta);
	}

	/**
	 * Apply datastore's counter values.
	 * @param datastore
	 */
	public final void applyRecord(final DailyRecord datastore){
		for(int i=0; i<13; i++){
			sprites[i].countLabel.setInt(datastore.counts[i]);
		}
	}

	@Override
	protected final void drawShape(final GL10 gl) {
		for(int i=0; i<13; i++){
			sprites[i].draw(gl);
		}
	}
}
