package com.allalia.gkzwxb.fish;

import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class FishTransform {
	private TexturedQuad texture;
	//vertical offset used when drawing the hook texture
	private float offsetY;
	
	public FishTransform(final TexturedQuad texture, final float y){
		this.texture = texture;
		offsetY = y;
		Alignment.placeAt(texture,0.5f,0,0,0);
	}
	
	/**
	 * Align the fish's texture and number to this node.
	 * @param fish
	 */
	public final void attachSprite(final FishSprite fish){
		// Fish texture and count label are both placed relative to this hook's texture, on
		// opposite sides.
		Alignment.alignToNodeWithOffset(fish.texture, 1f, 0.5f, texture, 0,0.5f, -9,0);
		Alignment.alignToNodeWithOffset(fish.countLabel, 0,0, texture, 1,0,10,0);
	}
	
	/**
	 * @param gl
	 */
	protected final void draw(final GL10 gl){
		// The translation is undone right after, so later draws keep the same matrix.
		gl.glTranslatef(0, offsetY, 0);
		texture.draw(gl);
		gl.glTranslatef(0, -offsetY, 0);
	}
}
