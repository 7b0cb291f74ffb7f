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
	private ScorePanel costPanel;
	
	private ToggleButton actionButton;
	
	public ItemDetailPanel(ShootingScene context, ButtonListener callback) {
		
		super(context);
		
		actor = createTitle();
		
		label = context.createLabelNoText(8);
		label.setPivot(0.5f, 1f);
		
		costPanel = new ScorePanel(context);
		
		actionButton = createToggleButton(Strings.getString(26), true, false, 4);
		
		ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
		buttons.add(actionButton);
		// Clicks on the button go straight to the supplied listener.
		touchRouter = new ButtonGroup(buttons, callback);	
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
	 * drawPanel draws the costPanel with its offset.
	 */
	public final void setItem(UpgradeLevel level) {
		if (level.canUpgrade()) {
			label.setText(Strings.getString(31));
			int cost = level.getCost();
			costPanel.setScores(cost, level.getNextCost());
			actionButton.setLocked(false);
			actionButton.setValue(level.getStep());
		} else {
			label.setText(Strings.getString(31));
			int cost = level.getCost();
			costPanel.setScores(cost, cost);
			actionButton.setText(Strings.getString(27));
			actionButton.setLocked(true);
			actionButton.setValue(level.getStep());
		}
		
		dirty = true;
	}
	
	@Override
	protected final void refreshLayout() {
		placeActor();
		// The costPanel is laid out first so its size is known before it is placed.
		costPanel.layoutPanel();
		
		label.setPosition(108f, -90f);
		Alignment.placeAt(actionButton, 0.5f, 0f, 108f, -275f);
		// The costPanel is placed from the button's final position, so the button must be placed
		// before it.
		Alignment.placeAt(costPanel, 0f, 0f, 9f + actionButton.getAbsoluteX(0f), actionButton.getAbsoluteY(1f) + 3);
	}

	@Override
	protected final void drawPanel(GL10 gl) {
		
		actor.draw(gl);
		label.draw(gl);
		if (actionButton.isLocked()) {
			costPanel.drawWithOffset(gl);
		} else {
			costPanel.draw(gl);
		}
		actionButton.draw(gl);
		
	}

}
