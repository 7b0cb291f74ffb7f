/*
 * Draws a two-piece sprite: an upper quad trimmed by 5 units and a lower quad whose (0.5, 0) point
 * is anchored to the upper's (0.5, 1) point with a -5 offset. advance sets the lower piece's
 * height. draw always tints by alpha, which BirdSprite uses to cross-fade its wings.
 */
package com.allalia.gkzwxb.wheel;

import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.ClippedQuad;
import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

public final class DualCrank extends CompositeNode {
	private ClippedQuad upperPart;
	private ClippedQuad lowerPart;

	public DualCrank(Sprite upperSprite, Sprite lowerSprite) {
		this.upperPart = new ClippedQuad(upperSprite, upperSprite.width, upperSprite.height - 5.0f);
		this.lowerPart = new ClippedQuad(lowerSprite);
		Alignment.alignToNodeWithOffset(this.lowerPart, 0.5f, 0.0f, this.upperPart, 0.5f, 1.0f, 0.0f, -5.0f);
		this.width = upperSprite.width;
	}

	public final void advance(float ratio) {
		// The width is kept and ratio becomes the lower piece's height.
		this.lowerPart.setSize(this.lowerPart.getWidth(), ratio);
	}

	@Override
	protected final void drawShape(GL10 gl) {
		this.upperPart.draw(gl);
		this.lowerPart.draw(gl);
	}

	@Override
	public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(this.positionX, this.positionY, this.positionZ);
        if (this.rotation != 0.0f) {
        	gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
        }
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
        	gl.glScalef(this.scaleX, this.scaleY, 1.0f);
        }
        // Unlike the panels that tint only below full alpha, this always applies alpha and then
        // resets the colour to white.
        gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
        gl.glTranslatef(this.offsetX, this.offsetY, 0.0f);
        drawShape(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glPopMatrix();
    }
}
