/*
 * Switches the shop body between two tabs. Tab 0 shows the cannon panel on leftPanel, and tab 1
 * shows the skill panel on rightPanel, with the bottom bar and weapon panel drawn on both. A touch
 * goes first to the tab hit areas, then to the tab strip, then to the active panel. switchPanel
 * sets dirty, and the next update call reloads the weapon panel, lays out its stats and refreshes
 * the active sub-panel before clearing the flag.
 */
package com.allalia.gkzwxb.ui.screen;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.LockableSprite;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class MainPanel implements ButtonListener {
	
	private ShootingScene context;
	
	private CannonPanel cannonPanel;
	private SkillPanel skillPanel;
	private WeaponPanel weaponPanel;
	
	private PlayerData coins;
	
	private LockableSprite leftTab, rightTab;
	
	private TexturedQuad leftPanel, rightPanel;
	private TexturedQuad bottomBar;
	
	private int currentTab;
	private boolean dirty;
	
	public MainPanel(ShootingScene context, ShopScreen scene) {
		this.context = context;
		
		this.currentTab = 0;
		
		leftPanel = context.getRegion(605);
		rightPanel = context.getRegion(606);
		bottomBar = context.getRegion(538);
		
		this.cannonPanel = new CannonPanel(context, scene);
		this.skillPanel = new SkillPanel(context, scene);
		
		// Each tab hit area is half the tab image's width and its full height. Both are sized from
		// leftPanel and carry ids 0 and 1.
		leftTab = new LockableSprite(0.5f * leftPanel.getWidth(), leftPanel.getHeight(), 0);
		rightTab = new LockableSprite(0.5f * leftPanel.getWidth(), leftPanel.getHeight(), 1);
		
		weaponPanel = new WeaponPanel(context);
		coins = context.getCoins();
		
		leftPanel.setPosition(49f, 381f);
		rightPanel.setPosition(49f, 381f);
		
		Alignment.alignNodes(leftTab, leftPanel, 0f, 0f);
		Alignment.alignNodes(rightTab, rightPanel, 1f, 0f);
		
		bottomBar.setPosition(320f, 17f);
		
	}
	
	
	
	/**
	 * Does nothing if i is already the current tab. Leaving a non-zero tab marks the skill panel's
	 * detail views dirty. The weapon panel is then loaded for the new tab at once, and again on
	 * the next update because dirty is set.
	 */
	private void switchPanel(int i) {
		
		if (currentTab != i) {
			if (currentTab != 0) {
				skillPanel.refresh();
			}
			
			currentTab = i;
			dirty = true;
			context.releaseTextures();
			
			weaponPanel.setWeapon(coins, currentTab);
			
		}
		
	}
	
	public final SpriteBase createPurchaseButton() {
		return weaponPanel.createPurchaseButton();
	}

	@Override
	public final void onButtonClick(SpriteBase button) {
		
	}

	public final void draw(GL10 g) {
		
		bottomBar.draw(g);
		
		if (currentTab == 0) {
			leftPanel.draw(g);
			cannonPanel.draw(g);
		} else {
			rightPanel.draw(g);
			skillPanel.draw(g);
		}
		
		weaponPanel.draw(g);
		
	}

	/**
	 * force does the work even when dirty is false. For example, after switchPanel(1) the next
	 * call lays out the weapon stats and calls skillPanel.reselect, which reloads the data for the
	 * skill page shown.
	 */
	public final void update(GL10 g, boolean force) {
		if (force || dirty) {
			weaponPanel.setWeapon(coins, currentTab);
			weaponPanel.layoutStats(g);
			if (currentTab == 0) {
				cannonPanel.refresh();
			} else {
				skillPanel.reselect();
			}
			dirty = false;
		}
	}

	public final boolean onTouch(float x, float y, MotionEvent event) {
		
		// Only a press can hit a tab. Pressing the tab already shown still plays effect 1 and
		// returns true without switching.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean tabHit = false;
			if (currentTab == 0) {
				if (rightTab.hitTest(x, y)) {
					switchPanel(1);
					tabHit = true;
				} else if (leftTab.hitTest(x, y)) {
					tabHit = true;
				}
			} else {
				if (leftTab.hitTest(x, y)) {
					switchPanel(0);
					tabHit = true;
				} else if (rightTab.hitTest(x, y)) {
					tabHit = true;
				}
			}
			if (tabHit) {
				context.playEffect(1);
				return true;
			}
		}
		
		// a touch on the tab strip picks the tab by the half that was hit
		float localY = leftPanel.toLocalY(y);
		// This runs for every action, not just ACTION_DOWN, and the bounds are exclusive. E.g.
		// with width 200, localX = 100 picks tab 1.
		if (localY > 0f && localY < leftPanel.getHeight()) {
			float localX = leftPanel.toLocalX(x);
			if (localX > 0f && localX < leftPanel.getWidth()) {
				if (localX < 0.5f * leftPanel.getWidth()) {
					switchPanel(0);
				} else {
					switchPanel(1);
				}
				return true;
			}
			
		}
		
		// Touches that miss the tabs and the strip go to the active panel. Its return value is
		// ignored, so every path of this method reports the touch as handled.
		if (currentTab == 0) {
			cannonPanel.onTouch(x, y, event);
		} else {
			skillPanel.onTouch(x, y, event);
		}
		
		return true;
	}



	/**
	 * Only marks the skill panel's two detail views dirty, whichever tab is shown.
	 */
	public final void reselect() {
		skillPanel.refresh();
		
	}



	public final void markDirty() {
		dirty = true;
	}


	
	
	
}
