package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Caption strings[13] followed by the count, as one node.
 */
public final class CountLabel extends CompositeNode {
	
	private TextLabel l1, l2;
	
	public CountLabel(ShootingScene context) {
		l1 = context.createLabel(7, Strings.getString(13));
		l1.setPivot(0f, 0.5f);
		l2 = context.createLabelNoText(1);
		l2.setPivot(0f, 0.5f);
	}
	
	/**
	 * Width ends at the number, 2 units after the caption, and height comes from the caption. Call
	 * after setCount.
	 */
	public final void layout() {
		shearY = l1.getShearY();
		float centerY = 0.5f * shearY;
		l1.setPosition(0f, centerY);
		l2.setPosition(2f + l1.getAbsoluteX(1f), centerY);
		shearX = l2.getAbsoluteX(1f);
		centerPivot();
	}

	public final void setCount(int size) {
		l2.setText(Integer.toString(size));
	}

	@Override
	protected final void drawShape(GL10 g) {
		
		l1.draw(g);
		l2.draw(g);
		
	}

	
}
