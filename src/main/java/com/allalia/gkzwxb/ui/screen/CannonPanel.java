package com.allalia.gkzwxb.ui.screen;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.effects2.ButtonDecor;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite.Sprite;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shop tab with one button per gun. The selected gun is shown in upgradePanel if it is owned,
 * otherwise in unlockPanel.
 */
public final class CannonPanel extends BaseController {
	
	private GunItem[] gunItems;
	
	private ButtonGroup cannonGroup;
	/**
	 * Field initializers run after super(...) returns, so this one sees the context the base
	 * constructor left.
	 */
	private CounterPanel upgradePanel = new CounterPanel(context, this);
	private StatusPanel unlockPanel;
	
	protected Sprite[] cannons;
	private int selectedIndex;
	
	public CannonPanel(ShootingScene context, ShopScreen scene) {
		super(context, scene);
		
		unlockPanel = new StatusPanel(context, this);
		
		TexturedQuad background = context.getRegion(407);
		background.centerPivot();
		decor = new ButtonDecor(background, context);
		
		gunItems = store.getGunItems();
		int count = gunItems.length;
		cannons = new Sprite[count];
		TexturedQuad view = context.getRegion(406);
		
		for (int i=0; i<count; ++i) {
			// Quad ids run on from 397, one per gun. The sprite id is the array index, which
			// onButtonClick reads back through getIndex().
			cannons[i] = new Sprite(context.getRegion(397 + i), view, decor, i);
			cannons[i].copyState(gunItems[i]);
		}
		
		cannonGroup = new ButtonGroup(cannons, this);
		
		// -1 means nothing is selected, so selectCannon(0) below counts as a change and shows gun
		// 0.
		selectedIndex = -1;
		
		// The column step is 88.5 and the row step is 82 downward, e.g. the fourth gun lands at
		// (93.5, 237.5).
		float dX = 93.5f;
		float dY = 319.5f;
		
		// three cannons per row
		int index = 0;
		for (Sprite s : cannons) {
			s.centerPivot();
			s.setPosition(dX, dY);
			
			dX += 88.5f;
			
			
			if (++index == 3) {
				dY -= 82f;
				dX = 93.5f;
				index = 0;
			}
		}
		
		// Both panels share one spot. draw and onTouch only ever use one of them.
		upgradePanel.setPosition(345f, 344f);
		unlockPanel.setPosition(345f, 344f);
		
		selectCannon(0);
		
	}

	private void selectCannon(int index) {
		
		boolean changeCannon = false;
		
		if (index != selectedIndex) {
			if (selectedIndex >= 0 && selectedIndex < cannons.length) {
				cannons[selectedIndex].setSelected(false);
			}
			changeCannon = true;
		}
		
		if (index >= 0 && index < cannons.length) {
			
			cannons[index].setSelected(true);
			
			// Runs only when the index changed, so clicking the gun already shown keeps the
			// current textures.
			if (changeCannon) {
				context.releaseTextures();
				showCannon(index);
			}
			
			selectedIndex = index;
			
		} else {
			selectedIndex = index;
		}
		
	}

	/**
	 * Only the panel that matches the gun's owned flag gets the gun and is marked dirty.
	 */
	private void showCannon(int i) {
		if (gunItems[i].owned) {
			upgradePanel.updateCounters(gunItems[i]);
			upgradePanel.markDirty();
		} else {
			unlockPanel.updateStatus(gunItems[i]);
			unlockPanel.markDirty();
		}
	}

	/**
	 * Reapplies gunItems to every button and to the shown panel. Unlike showCannon, it marks
	 * nothing dirty.
	 */
	public final void refresh() {
		int count = gunItems.length;
		for (int i=0; i<count; ++i) {
			cannons[i].copyState(gunItems[i]);
		}
		
		if (selectedIndex >= 0 && selectedIndex < cannons.length) {
			if (gunItems[selectedIndex].owned) {
				upgradePanel.updateCounters(gunItems[selectedIndex]);
			} else {
				unlockPanel.updateStatus(gunItems[selectedIndex]);
			}
		}
	}

	@Override
	public final void onButtonClick(SpriteBase sprite) {
		
		// The last gun's button reacts only while it is shown; every other id passes.
		int lastIndex = cannons.length - 1;
		if (sprite.getIndex() != lastIndex || cannons[lastIndex].getDrawSelf()) {
			
			context.playEffect(1);
			
			int index = sprite.getIndex();
			
			// Ids below 9 select a gun. Ids 9, 10 and 11 act on the currently selected gun.
			if (index < 9) {
				selectCannon(index);
			} else {
				
				int weaponIndex = selectedIndex;
				context.playEffect(1);
				int result = 0;
				
				switch (index) {
				case 10: result = store.upgradeGunPower(weaponIndex, coins);
					break;
				case 9: result = store.upgradeGunSpeed(weaponIndex, coins);
					break;
				case 11: result = store.unlockGun(weaponIndex, coins);
					break;
				}
				
				// Only result 2 rebuilds the shown panel and plays effect 9, and 0 (not enough
				// money) opens the purchase page. An id above 11 leaves result at 0, so it also
				// reports a failure.
				if (result == 2) {
					context.releaseTextures();
					showCannon(weaponIndex);
					context.playEffect(9);
				} else if (result == 0) {
					shop.showDetail();
				}
				
			}
			
		}
		
	}

	public final void draw(GL10 g) {
		for (Sprite s : cannons) s.draw(g);
		
		if (this.selectedIndex != -1) {
			if (this.gunItems[this.selectedIndex].owned) {
				upgradePanel.draw(g);
			} else {
				unlockPanel.draw(g);
			}
		}
	}

	/**
	 * The gun buttons get the touch first, and the panel sees it only if they did not take it. The
	 * method returns true when nothing is selected.
	 */
	public final boolean onTouch(float x, float y,MotionEvent event) {
		if (!cannonGroup.onTouch(x, y, event)) {
			if (this.selectedIndex != -1) {
				if (this.gunItems[this.selectedIndex].owned) {
					return upgradePanel.onTouch(x, y, event);
				} else {
					return unlockPanel.onTouch(x, y, event);
				}
			}
		}
		return true;
	}

}
