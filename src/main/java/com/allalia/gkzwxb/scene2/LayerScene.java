/*
 * Crossfades a full-screen background through an array of ClippedQuad layers. Each step raises the
 * next layer's alpha by crossfadeSpeed times the time scale, and drawing paints the current layer
 * with the next one over it. When the next layer is fully opaque it becomes current, and the layer
 * after it, wrapping around, restarts at alpha 0. The array needs at least two layers, since next
 * starts at index 1.
 */
package com.allalia.gkzwxb.scene2;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.sprite.textured.ClippedQuad;
import com.allalia.gkzwxb.texture.TextureSheet;

import javax.microedition.khronos.opengles.GL10;

public class LayerScene extends StageScene {

	protected float crossfadeSpeed = 0.05F;
	protected int current;
	protected int next;
	protected ClippedQuad[] layers;
	protected TextureSheet textureSet;
	protected int phase = 0;

	protected LayerScene(ShootingScene shootingScene) {
		super(shootingScene);
	}

	public LayerScene(ShootingScene shootingScene, TextureSheet texSheet,
			ClippedQuad[] layers) {
		super(shootingScene);
		textureSet = texSheet;
		this.layers = layers;
		this.current = 0;
		this.next = 1;
		width = 800.0F;
		height = 480.0F;
		resetLayers();
	}

	@Override
	public final void setViewWidth(float viewWidth) {
		scrollTo(viewWidth);
	}

	public void advance(ShootingScene shootingScene) {
		// At the default 0.05 and a time scale of 1, a fade takes 20 steps. With two layers they
		// simply alternate, since (1 + 1) % 2 = 0.
		float alpha = layers[next].alpha
				+ crossfadeSpeed * shootingScene.getTimeScale();
		if (alpha >= 1.0F) {
			layers[next].alpha = 1.0F;
			int following = (next + 1) % layers.length;
			layers[following].alpha = 0.0F;
			current = next;
			next = following;
		} else {
			layers[next].alpha = alpha;
		}
	}

	@Override
	public final void step(Scene scene) {
		advance((ShootingScene) scene);
	}

	@Override
	protected void drawShape(GL10 gl) {
		layers[current].draw(gl);
		layers[next].draw(gl);
	}

	@Override
	public void reset() {
		current = 0;
		next = 1;
		resetLayers();
	}

	protected void resetLayers() {
		layers[current].alpha = 1.0F;
		layers[next].alpha = 0.0F;
		phase = 0;
	}

	public final TextureSheet getTextureSet() {
		return textureSet;
	}

	public final void scrollTo(float viewWidth) {
		setScale(1.0F);
		ShootingScene.fitToScreen(this);
		ShootingScene.drawCentered(this);
		// A view narrower than the 800-unit scene clips every layer to the strip between screen x
		// 0 and 1, mapped into local coordinates. Otherwise the whole 800 by 480 area is shown.
		if (viewWidth < width) {
			float leftEdge = toLocalX(ShootingScene
					.toScreenX(0.0F));
			float rightEdge = toLocalX(ShootingScene
					.toScreenX(1.0F));
			for (ClippedQuad layer : layers) {
				layer.clipTo(leftEdge, 0.0F, rightEdge - leftEdge, height);
			}
		} else {
			for (ClippedQuad layer : layers) {
				layer.clipTo(0.0F, 0.0F, width, height);
			}
		}
	}

}
