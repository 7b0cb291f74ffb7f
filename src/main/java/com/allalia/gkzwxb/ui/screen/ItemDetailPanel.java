package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite.UpgradeLevel;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.text.node.TextLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one UpgradeLevel as a title, a current/next cost pair and one action button.
 */
public final class ItemDetailPanel extends BaseScreen {

	private TextLabel label;
	private ScorePanel block;
	
	private ToggleButton actionButton;
	
	public ItemDetailPanel(ShootingScene context, ButtonListener callback) {
		
		super(context);
		
		actor = createTitle();
		
		label = context.createLabelNoText(8);
		label.setPivot(0.5f, 1f);
		
		block = new ScorePanel(context);
		
		actionButton = createToggleButton(Strings.getString(26), true, false, 4);
		
		ArrayList<ToggleButton> rbs = new ArrayList<ToggleButton>();
		rbs.add(actionButton);
		// Clicks on the button go straight to the supplied listener.
		touchRouter = new ButtonGroup(rbs, callback);	
	}
	
	/**
	 * Invalidates the label as well as the base state.
	 */
	@Override
	public final void markDirty() {
		label.invalidate();
		super.markDirty();
	}
	
	/**
	 * At the last level both cost values equal the current cost and the button is disabled, so
	 * drawContent2 uses drawDisabled.
	 */
	public final void setItem(UpgradeLevel level) {
		if (level.canUpgrade()) {
			label.setText(Strings.getString(31));
			int cost = level.getCost();
			block.setScores(cost, level.getNextCost());
			actionButton.setLocked(false);
			actionButton.setValue(level.getStep());
		} else {
			label.setText(Strings.getString(31));
			int cost = level.getCost();
			block.setScores(cost, cost);
			actionButton.setText(Strings.getString(27));
			actionButton.setLocked(true);
			actionButton.setValue(level.getStep());
		}
		
		dirty = true;
	}
	
	@Override
	protected final void refreshLayout() {
		getAngle();
		// The block is laid out first so its size is known before it is placed.
		block.layoutPanel();
		
		TextLabel l = label;
		ScorePanel tb = block;
		ToggleButton b = actionButton;
		l.setPosition(108f, -90f);
		Alignment.placeAt(b, 0.5f, 0f, 108f, -275f);
		// The block is placed from the button's final position, so the button must be placed
		// before it.
		Alignment.placeAt(tb, 0f, 0f, 9f + b.getAbsoluteX(0f), b.getAbsoluteY(1f) + 3);
	}

	@Override
	protected final void drawContent2(GL10 gl) {
		
		actor.draw(gl);
		label.draw(gl);
		if (actionButton.isLocked()) {
			block.drawWithOffset(gl);
		} else {
			block.draw(gl);
		}
		actionButton.draw(gl);
		
	}

}
