/*
 * Shop tab for skills: four buttons stacked in a column choose a page, and the page decides the
 * detail shown beside them. Page 3 shows the level upgrader in ItemDetailPanel, and pages 0 to 2
 * show the matching store slot in LevelInfoPanel. Clicks from the skill buttons and from both
 * detail panels' buttons all come to onButtonClick, which tells them apart by id. refresh only
 * marks the detail views dirty, while reselect reloads the current page's data.
 */
package com.allalia.gkzwxb.ui.screen;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.effects2.ButtonDecor;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.Sprite;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class SkillPanel extends BaseController {
	
	private ItemDetailPanel detailPanel;
	private LevelInfoPanel levelInfo;
	
	protected Sprite[] skills;
	private int currentPage;

	private ButtonGroup skillGroup;
	
	public SkillPanel(ShootingScene context, ShopScreen scene) {
		super(context, scene);
		
		TexturedQuad background = context.getRegion(117);
		background.centerPivot();
		decor = new ButtonDecor(background);
		
		// Each array slot matches its sprite id, so getIndex in onButtonClick can be passed
		// straight to selectSkill.
		skills = new Sprite[4];
		skills[3] = new Sprite(context.getRegion(634), decor, 3);
		skills[0] = new Sprite(context.getRegion(633), decor, 0);
		skills[1] = new Sprite(context.getRegion(635), decor, 1);
		skills[2] = new Sprite(context.getRegion(636), decor, 2);
		
		skillGroup = new ButtonGroup(skills, this);
		
		detailPanel = new ItemDetailPanel(context, this);
		levelInfo = new LevelInfoPanel(context, this);
		
		// Buttons run top to bottom from y 330 in steps of 68, at x 186.5: slot 0 at 330, 1 at
		// 262, 2 at 194, 3 at 126.
		float dY = 330f;
		
		for (Sprite sp : skills) {
			sp.centerPivot();
			sp.setPosition(186.5f, dY);
			dY -= 68f;
		}
		
		levelInfo.setPosition(345f, 344f);
		detailPanel.setPosition(345f, 344f);
		
		// currentPage starts at 3 rather than 0, so selectSkill(0) takes the page-change path and
		// clears skill 3's selection before selecting skill 0.
		currentPage = 3;
		selectSkill(0);
	}
	
	// page 3 shows the upgrade panel, pages 0 to 2 the item panel
	private void selectSkill(int index) {
		if (index != currentPage) {
			if (currentPage >= 0 && currentPage < skills.length) {
				skills[currentPage].setSelected(false);
			}
		}
		if (index >= 0 && index < skills.length) {
			skills[index].setSelected(true);
		}
		// The page is stored even when it is out of range. In that case no button is selected and
		// neither panel is loaded, so draw and onTouch show nothing for it.
		currentPage = index;
		if (currentPage == 3) {
			detailPanel.setItem(store.getLevelUpgrader());
		} else if (currentPage >= 0 && currentPage < 3) {
			levelInfo.setInfo(store.getSlot(currentPage), currentPage);
		}
	}
	
	public final void refresh() {
		detailPanel.markDirty();
		levelInfo.markDirty();
	}

	public final void draw(GL10 g) {
		for (Sprite sp : skills) sp.draw(g);
		if (currentPage == 3) {
			detailPanel.draw(g);
		} else if (currentPage >= 0 && currentPage < 3) {
			levelInfo.draw(g);
		}
	}

	@Override
	public final void onButtonClick(SpriteBase sprite) {
		
		context.playEffect(1);
		
		int index = sprite.getIndex();
		// The page is read before anything changes, so the buy button acts on the slot that was
		// shown when it was clicked.
		int shownPage = currentPage;
		
		// Textures are released on every click, plain page switches included.
		context.releaseTextures();
		
		int result;
		
		// Ids 4 and 5 match the last argument given to createToggleButton in ItemDetailPanel and
		// LevelInfoPanel. Result 0 opens the purchase page and 2 plays effect 9. Any other id
		// switches page.
		switch (index) {
		
		case 5:
			
			result = store.buyUpgrade(shownPage, coins) ;
			switch (result) {
			case 0: shop.showDetail();
				break;
			// Any result other than 0 or 2 does nothing here.
			case 2: context.playEffect(9);
			}
			
			break;
			
		case 4:
			
			result = store.upgradeLevel(coins);
			switch (result) {
			case 0: shop.showDetail();
				break;
			case 2: context.playEffect(9);
			}
			break;
			
		default:
			selectSkill(index);
			break;
			
		}
		
	}
	


	/**
	 * The skill buttons get the touch first. Only a touch they do not take goes to the panel for
	 * the current page, and an out-of-range page reports the touch as unhandled.
	 */
	public final boolean onTouch(float x, float y, MotionEvent event) {
		boolean result;
		if (skillGroup.onTouch(x, y, event)) {
			result = true;
		} else if (currentPage == 3) {
			result = detailPanel.onTouch(x, y, event);
		} else if (currentPage >= 0 && currentPage < 3){
			result = levelInfo.onTouch(x, y, event);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Runs selectSkill again on the same page. This reloads its item or slot data and leaves the
	 * selection unchanged.
	 */
	public final void reselect() {
		selectSkill(currentPage);
	}

}
