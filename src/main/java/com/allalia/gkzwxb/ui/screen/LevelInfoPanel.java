/*
 * Shows one slot counter in the shop: an actor sprite picked by slot, the counter's name, a count
 * line and a toggle button. The button carries the counter's level and reports clicks, under id 5,
 * to the listener given to the constructor. setInfo loads the data and sets dirty. refreshLayout
 * places the parts, and drawPanel draws them.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite.SlotCounter;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.text.node.TextLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class LevelInfoPanel extends BaseScreen {
	
	private TextLabel name;
	private CountLabel countLabel;
	private ToggleButton toggle;
	
	private int currentLevel;
	
	public LevelInfoPanel(ShootingScene context, ButtonListener callback) {
		
		super(context);
		
		name = context.createLabelNoText(8);
		name.setPivot(0.5f, 1f);
		
		currentLevel = 0;
		actor = getSprite(0);
		countLabel = new CountLabel(context);
		toggle = createToggleButton(Strings.getString(9), true, false, 5);
		
		ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
		buttons.add(toggle);
		
		touchRouter = new ButtonGroup(buttons, callback);
		
	}
	
	@Override
	public final void markDirty() {
		name.invalidate();
		super.markDirty();
	}

	public final void setInfo(SlotCounter counter, int level) {
		// The actor sprite is fetched again only when the slot changes. currentLevel starts at 0
		// to match the sprite the constructor already took for slot 0.
		if (this.currentLevel != level) {
			actor = getSprite(this.currentLevel = level);
		}
		
		name.setText(counter.name);
		countLabel.setCount(counter.count);
		toggle.setValue(counter.level);
		
		// A counter that cannot increment gets a locked button relabelled with string 28 ("Max
		// Storage").
		if (counter.canIncrement()) {
			toggle.setLocked(false);
		} else {
			toggle.setLocked(true);
			toggle.setText(Strings.getString(28));
		}
		
		dirty = true;
	}

	@Override
	protected final void refreshLayout() {
		placeActor();
		
		// The count label works out its size before it is placed against the button, because
		// placeAt positions it by that size.
		countLabel.layout();
		
		name.setPosition(108f, -90f);
		Alignment.placeAt(toggle, 0.5f, 0f, 108f, -275f);
		// The count is placed from the button's final position, 9 in from its left edge and 8 above
		// its top edge.
		Alignment.placeAt(countLabel, 0f, 0f, 9f + toggle.getAbsoluteX(0f), toggle.getAbsoluteY(1f) + 8f);
		
	}

	@Override
	protected final void drawPanel(GL10 g) {
		actor.draw(g);
		name.draw(g);
		countLabel.draw(g);
		toggle.draw(g);
	}

}
