/*
 * Abstract base for shop button listeners. The constructor stores the scene and shop, and caches
 * the scene's coins and store objects so subclasses can reach them directly.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.ButtonDecor;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;

public abstract class BaseController implements ButtonListener {

    protected ShopScreen shop;
    protected int index;

    protected PlayerData coins;

    protected ShootingScene context;

    protected GunManager store;

    protected ButtonDecor decor;

    public BaseController(ShootingScene scene, ShopScreen shop) {
        context = scene;
        // Starts at -1, which is outside any array index, so no item counts as chosen yet.
        index = -1;
        this.shop = shop;
        coins = context.getCoins();
        store = context.getStore();
    }
}
