package com.allalia.gkzwxb.fish;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.render.buffer.NumberLabel;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * A fish texture with a count label, drawn with its shared hook.
 */
public final class FishSprite extends CompositeNode{
	public TexturedQuad texture;

	public NumberLabel countLabel;

	public FishTransform hook;

	/**
	 * Create a fish sprite and attach it to its hook.
	 * @param scene
	 * @param spriteID
	 * @param number
	 * @param hook
	 */
	public FishSprite(final ShootingScene scene, final int spriteID, final int number, final FishTransform hook){
		texture = scene.getRegion(spriteID);
		countLabel = new NumberLabel(scene.getTextureInfo(number), 0, 15);
		this.hook = hook;
		// FishBoard.layout spaces rows using this label's height.
		height = countLabel.getHeight();
		// Called last, after texture and countLabel are set, because it aligns both.
		hook.attachSprite(this);
	}

	/**
	 * Create a fish sprite from an already obtained texture.
	 * @param scene
	 * @param texture
	 * @param hook
	 */
	public FishSprite(final ShootingScene scene, final TexturedQuad texture, final FishTransform hook){
		this.texture = texture;
		// Same label texture as most other sprites.
		countLabel = new NumberLabel(scene.getTextureInfo(170), 0, 15);
		this.hook = hook;
		height = countLabel.getHeight();
		hook.attachSprite(this);
	}

	/**
	 * Drawn in order texture, hook, label, so later ones lie on top.
	 */
	@Override
	protected final void drawShape(final GL10 gl) {
		//draw self texture
		texture.draw(gl);
		//draw linked object
		hook.draw(gl);
		//draw attached number
		countLabel.draw(gl);
	}
}
