/*
 * Lays out a caption (string 7, "Cost:"), a bar image and a number in one row as a composite node.
 * layout puts the bar at the caption's width and the number 5 units past the bar's right edge. It
 * then takes the node's width from the number's right edge and its height from the bar.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class ProgressLabel extends CompositeNode {
	
	private TextLabel caption, value;
	private TexturedQuad bar;
	
	public ProgressLabel(ShootingScene context) {
		caption = context.createLabel(1, Strings.getString(7));
		caption.setPivot(0f, 0.5f);
		bar = context.getRegion(554);
		bar.centerPivot();
		value = context.createLabelNoText(1);
		value.setPivot(0f, 0.5f);
	}
	
	public final void layout() {
		// The caption and the number have vertically centred pivots at y 0, and the bar is placed
		// at vertical fraction 0.5 of y 0, so all three share one centre line.
		caption.setPosition(0f, 0f);
		Alignment.placeAt(bar, 0f, 0.5f, caption.getWidth(), 0f);
		value.setPosition(5f + bar.getAbsoluteX(1f), 0f);
		width = value.getAbsoluteX(1f);
		height = bar.getHeight();
		originY = 0.5f * height;
		centerPivot();
	}

	public final void setValue(int value) {
		this.value.setText(Integer.toString(value));
	}

	@Override
	protected final void drawShape(GL10 g) {
		caption.draw(g);
		bar.draw(g);
		value.draw(g);
	}

	
}
