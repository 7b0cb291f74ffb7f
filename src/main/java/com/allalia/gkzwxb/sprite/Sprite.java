/*
 * StateSprite drawn under its own position, rotation and scale, with a ButtonDecor painting before
 * and after the content. drawSelf chooses between the sprite's own content and a fallback
 * drawable. copyState takes enabled and drawSelf from a GunItem's owned and visible flags.
 */
package com.allalia.gkzwxb.sprite;

import com.allalia.gkzwxb.effects2.ButtonDecor;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class Sprite extends StateSprite {
	protected boolean enabled;
	protected ButtonDecor painter;
	protected DrawableNode fallbackDrawable;
	protected boolean drawSelf;
	protected boolean selected;

	public Sprite(final TexturedQuad sprite, final TexturedQuad decoration, final ButtonDecor decorator, final int initialState) {
		super(sprite, initialState);
		this.painter = decorator;
		this.fallbackDrawable = decoration;
		this.drawSelf = true;
	}

	public Sprite(final TexturedQuad sprite, final ButtonDecor decorator, final int initialState) {
		// The byte marker only separates this signature from the public one; this path enables the
		// sprite and uses the inherited base image as fallback, while the four-argument
		// constructor leaves enabled false.
		this(sprite, decorator, initialState, (byte) 0);
	}

	private Sprite(final TexturedQuad sprite, final ButtonDecor decorator, final int initialState, final byte marker) {
		super(sprite, initialState);
		this.painter = decorator;
		this.enabled = true;
		this.drawSelf = true;
		this.fallbackDrawable = baseImage;
	}

	public final void copyState(final GunItem source) {
		this.enabled = source.owned;
		this.drawSelf = source.visible;
	}

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public final boolean getEnabled() {
		return this.enabled;
	}

	@Override
	public final void draw(final GL10 glContext) {
		glContext.glPushMatrix();
		glContext.glTranslatef(positionX, positionY, positionZ);
		if (rotation != 0.0F) {
			glContext.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
		}
		if (this.scaleX != 1.0F || this.scaleY != 1.0F) {
			glContext.glScalef(this.scaleX, this.scaleY, 1.0F);
		}
		painter.drawSprite(this, glContext);
		// The inner push keeps the content offset away from drawHint, which then runs under the
		// same transform as drawSprite; every push needs its pop, or the caller's matrix stack is
		// left changed.
		glContext.glPushMatrix();
		glContext.glTranslatef(offsetX, offsetY, 0.0F);
		if (this.drawSelf) {
			drawContent(glContext);
		} else {
			fallbackDrawable.draw(glContext);
		}
		glContext.glPopMatrix();
		painter.drawHint(this, glContext);
		glContext.glPopMatrix();
	}

	public final boolean getSelected() {
		return this.selected;
	}

	public final boolean getDrawSelf() {
		return this.drawSelf;
	}
}
