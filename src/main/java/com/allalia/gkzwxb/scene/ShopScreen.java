package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.effects2.ValueLabel;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.ui.screen.GameMenu;
import com.allalia.gkzwxb.ui.screen.MainPanel;
import com.allalia.gkzwxb.ui.screen.Strings;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * update screen
 * 
 */
public final class ShopScreen extends CountedScene implements ButtonListener {
    /** product identifiers */
    public static final String[] PRODUCT_IDS = { "fishing_7", "fishing_10",
            "fishing_8", "fishing_11", "fishing_9", "fishing_12" };

    /** price list */
    public static final float[] PRODUCT_PRICES = { 2.99f, 2.99f, 9.99f, 9.99f,
            19.99f, 49.99f };

    /** gain list */
    public static final int[] PRODUCT_COINS = { 2000, 100, 8000, 400, 20000,
            2500 };

    /**
     * The mode decides which view is drawn and which receives touches.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_DETAIL = 1;

    /**
     * products needs at least six labels; label i shows PRODUCT_COINS[i] with the formatted
     * PRODUCT_PRICES[i], for example 8000 at 9.99 for index 2.
     */
    public static void applyPrices(ValueLabel[] products) {
        for (int i = 0; i < 6; i++) {
            products[i].setValue(PRODUCT_COINS[i],
                    Strings.formatMoney(PRODUCT_PRICES[i]));
        }
    }

    /** the game layer, drawn beneath */
    private GameLayer gameLayer;

    /** the player's coins */
    private PlayerData coins;

    /** the guns and slot items */
    private GunManager store;

    /** background image */
    private TexturedQuad background;

    /** list items */
    private MainPanel listView;

    /** detail view */
    private GameMenu detailView;

    /** close button */
    private StateSprite closeButton;

    /** button group */
    private ButtonGroup touchGroup;

    /** active screen mode */
    private int mode = MODE_LIST;

    /** saved counts */
    private int[] lastCounts;

    /**
     * creates a new update screen
     * 
     * @param gameScene
     *            the parent scene
     * @param stateListener
     *            the scene state callback
     * @param gameLayer
     *            the game layer
     */
    public ShopScreen(ShootingScene gameScene,
            StateListener stateListener, GameLayer gameLayer) {
        super(gameScene, 6, stateListener);
        this.gameLayer = gameLayer;
        // The game layer becomes the child so drawChild renders it beneath this screen.
        setChild(gameLayer);

        store = gameScene.getStore();
        coins = gameScene.getCoins();
        background = gameScene.getRegion(558);

        detailView = new GameMenu(gameScene, this);
        detailView.layoutAll(background.getWidth(), background.getHeight());
        listView = new MainPanel(gameScene, this);

        closeButton = new StateSprite(gameScene.getTextureInfo(186), gameScene
                .getTextureInfo(187), 8);
        closeButton.setMargin(15f);

        // The close button and the list's purchase button form a group that gets touches before
        // listView.
        ArrayList list = new ArrayList();
        list.add(closeButton);
        list.add(listView.createPurchaseButton());
        touchGroup = new ButtonGroup(list, this);
        // Holds the three counts saved at onShow; onLeave compares new counts against them.
        lastCounts = new int[3];
        ShootingScene.drawAnchored(background, 0.5f, 0.5f, 0.5f, 0.5f, 0, 20);
        closeButton.setPosition(592, 349);
    }

    /**
     * required callback
     * 
     * @param gameScene
     *            the scene to update
     */
    @Override
    public final void tick(ShootingScene gameScene) {
    }

    @Override
    public final void onButtonClick(SpriteBase button) {
        switch (button.getIndex()) {
        // Index 16 opens the detail view. The close button's index is 8, so case 8 plays the
        // effect, reruns the count check, then defers to the base handler.
        case 16:
            showDetail();
            detailView.startEntry();
            ((ShootingScene) parentScene).playEffectAsync(4);
            break;

        case 8:
            ((ShootingScene) parentScene).playEffect(1);
            onLeave();
            super.onButtonClick(button);
            break;
        }

    }

    /**
     * passes the event to the active view
     * 
     * @param x
     *            x coordinate of the event
     * @param y
     *            y coordinate of the event
     * @param event
     *            the event to handle
     * @return true if event was consumed
     */
    @Override
    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Touches outside the background count as handled, and so do all touches in list mode; in
        // detail mode the result is detailView's.
        boolean handled = true;
        float localX = background.toLocalX(x);
        float localY = background.toLocalY(y);
        if (localX > 0
                && localX < background.getWidth()
                && localY > 0
                && localY < background.getHeight()) {
            if (mode == MODE_LIST) {
                if (!touchGroup.onTouch(localX, localY, event)) {
                    listView.onTouch(localX, localY, event);
                }
            } else {
                handled = detailView.onTouch(localX, localY, event);
            }
        }

        return handled;
    }

    public final boolean isDetailMode() {
        return mode == MODE_DETAIL;
    }

    /**
     * Views are refreshed before the list is marked dirty and frames restart.
     */
    public final void backToList() {
        onUpdate();
        listView.markDirty();
        mode = MODE_LIST;
        resetFrames();
    }

    /**
     * notifies for each saved count that has increased
     */
    @Override
    public final void onLeave() {
        // Runs only when the store is dirty. One sound plays per category whose count rose since
        // the last onShow, so several may play.
        if (((ShootingScene) parentScene).storeDirty()) {
            // check if a count was increased
            int[] counts = new int[3];
            store.getSlotCounts(counts);
            for (int i = 0; i < 3; i++) {
                if (counts[i] - lastCounts[i] > 0) {
                    switch (i) {
                    case 0:
                        ((ShootingScene) parentScene).playEffect(14);
                        break;
                    case 1:
                        ((ShootingScene) parentScene).playEffect(16);
                        break;
                    case 2:
                        ((ShootingScene) parentScene).playEffect(15);
                        break;
                    }
                }
            }
        }
    }

    /**
     * renders this menu
     * 
     * @param gl
     *            GL context
     */
    @Override
    public final void draw(GL10 gl) {
        // The game layer is drawn first, under the shop panel.
        drawChild(gl);

        boolean update = false;
        // update purchases
        if (store.syncTo(this)) {
            update = true;
            coins.setLimit(store.getLevelUpgrader().getCost());
        }

        // update coins
        if (coins.syncTo(this)) {
            update = true;
            gameLayer.checkHudRefresh();
        }

        if (update) {
            ((ShootingScene) parentScene).releaseTextures();
        }

        if (mode == MODE_LIST) {
            // The glPopMatrix below assumes applyTransform leaves one matrix pushed; both branches
            // must keep that pairing.
            background.applyTransform(gl);
            background.drawContent(gl);
            closeButton.draw(gl);
            // The list learns whether purchases or coins changed this frame.
            listView.update(gl, update);
            listView.draw(gl);
            gl.glPopMatrix();
        } else {
            background.applyTransform(gl);
            background.drawContent(gl);
            detailView.draw(gl);
            gl.glPopMatrix();
        }

        // raise finished event
        if (finished) {
            // Cleared before notifying so the listener fires once.
            finished = false;
            listener.onStateFinished(this);
        }
        tickFrame();
    }

    /**
     * saves the counts before leaving this screen
     */
    @Override
    public final void onShow() {
        super.onShow();
        // Views are refreshed before the counts are saved, and the detail layout is reset for the
        // next entry.
        onUpdate();

        // store counts
        store.getSlotCounts(lastCounts);

        // relayout items
        detailView.layoutAll(background.getWidth(), background.getHeight());
    }

    @Override
    public final void onUpdate() {
        ((ShootingScene) parentScene).releaseTextures();
        listView.reselect();
        detailView.startEntry();
    }

    /**
     * Views are refreshed before switching, and frames restart so the detail view starts fresh.
     */
    public final void showDetail() {
        onUpdate();
        mode = MODE_DETAIL;
        resetFrames();
        ((ShootingScene) parentScene).showText(2131230723);
    }
}
