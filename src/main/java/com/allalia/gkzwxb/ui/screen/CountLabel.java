/*
 * Draws a caption and a number side by side as one composite node. The caption is string 13
 * ("Current count:") in label style 7, setCount only replaces the number's text, and layout works
 * out the node's size from where the two labels land.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class CountLabel extends CompositeNode {
	
	private TextLabel caption, value;
	
	public CountLabel(ShootingScene context) {
		caption = context.createLabel(7, Strings.getString(13));
		caption.setPivot(0f, 0.5f);
		value = context.createLabelNoText(1);
		value.setPivot(0f, 0.5f);
	}
	
	public final void layout() {
		height = caption.getHeight();
		float centerY = 0.5f * height;
		caption.setPosition(0f, centerY);
		// The number starts 2 units past the caption's right edge, which is its x at pivot
		// fraction 1. The number's own right edge then sets the node's width.
		value.setPosition(2f + caption.getAbsoluteX(1f), centerY);
		width = value.getAbsoluteX(1f);
		centerPivot();
	}

	public final void setCount(int count) {
		value.setText(Integer.toString(count));
	}

	@Override
	protected final void drawShape(GL10 g) {
		
		caption.draw(g);
		value.draw(g);
		
	}

	
}
