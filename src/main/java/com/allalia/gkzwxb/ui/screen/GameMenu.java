/*
 * Shop page listing six product slots in a two-column grid, with a back button and a help button.
 * Slots and both buttons share one ButtonGroup that reports clicks to this object. onButtonClick
 * then returns to the shop list, opens page 12, or plays an effect and applies a slot's product
 * reward. layoutAll must run before drawing to place everything. startEntry forces slot contents
 * to redraw for two frames. Between those frames, draw redraws them only when textRenderer.syncTo
 * reports a change.
 */
package com.allalia.gkzwxb.ui.screen;

import android.view.MotionEvent;

import com.mitevik.shooter.FShootingActivity;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.DualIcon;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.effects2.ValueLabel;
import com.allalia.gkzwxb.p.LongHolder;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.scene.ShopScreen;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.text.TextFactory;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class GameMenu extends LongHolder implements ButtonListener, SceneComponent {
    /**
     * Counts the remaining draws that must redraw slot contents after startEntry. Only values
     * above zero matter.
     */
    private int frameCountdown;
    private TexturedQuad footer;
    private ValueLabel slots[];
    private TexturedQuad titleBar;
    private TextFactory textRenderer;
    private ShopScreen shop;
    private StateSprite backButton;
    private TexturedQuad backdrop;
    private ButtonGroup touchRouter;
    private StateSprite helpButton;
    private TexturedQuad hintLabel;
    private ShootingScene context;

    public GameMenu(ShootingScene shootingScene, ShopScreen shopScreen) {
        shop = shopScreen;
        context = shootingScene;
        this.textRenderer = shootingScene.getTextFactory();
        slots = new ValueLabel[6];
        ArrayList list = new ArrayList();
        DualIcon icons = new DualIcon(shootingScene);
        for (int i = 0; i < 6; i++) {
            // Slot i uses region 109 + i, so the six slots use regions 109 to 114.
            TexturedQuad quad = shootingScene.getRegion(i + 109);
            slots[i] = new ValueLabel(icons, quad, this.context, i);
            list.add(slots[i]);
        }
        ShopScreen.applyPrices(slots);
        backdrop = shootingScene.getRegion(143);
        titleBar = shootingScene.getRegion(144);
        footer = shootingScene.getRegion(145);
        hintLabel = shootingScene.getRegion(539);
        // Index 6 identifies the back button in onButtonClick.
        backButton = new StateSprite(shootingScene.getRegion(186), shootingScene.getRegion(187), 6);
        backButton.setMargin(15);

        // Index 7 is the help button, which uses the same region for both of its states.
        helpButton = new StateSprite(shootingScene.getRegion(22), shootingScene.getRegion(22), 7);
        // The two buttons join the slots in one touch list, so their clicks also reach
        // onButtonClick.
        list.add(backButton);
        list.add(helpButton);
        touchRouter = new ButtonGroup(list, this);
    }


    /**
     * Forces slot contents to be redrawn on the next two draw calls, whatever textRenderer.syncTo
     * returns.
     */
    public final void startEntry() {
        frameCountdown = 2;
        for (int i = 0; i < 6; i++) {
            slots[i].invalidateTexts();
        }
    }

    public final void layoutAll(float width, float height) {
        // Slots form two columns at x 57 and 344, in rows at y 273, 173 and 73, filled left to
        // right from the top.
        slots[0].setPosition(57f, 273f);
        slots[1].setPosition(344f, 273f);

        slots[2].setPosition(57f, 173f);
        slots[3].setPosition(344f, 173f);

        slots[4].setPosition(57f, 73f);
        slots[5].setPosition(344f, 73f);

        helpButton.setPosition(364f, 24f);

        // The backdrop is anchored by its top-left corner at (0, height), and the title bar by its
        // bottom-right corner at (width, 0).
        Alignment.placeAt(backdrop, 0.0f, 1.0f, 0.0f, height);
        Alignment.placeAt(titleBar, 1.0f, 0.0f, width, 0.0f);
        footer.setPosition(158f, 393f);
        hintLabel.setPosition(83f, 359f);
        backButton.setPosition(592f, 349f);
    }

    @Override
    public final void step(Scene scene) {
    }

    // Index 6 returns to the list, 7 opens page 12, below 6 buys the slot's product
    @Override
    public final void onButtonClick(SpriteBase sprite) {
        int index = sprite.getIndex();
        // A negative index is treated as 0, so it acts as a purchase from the first slot.
        if (index < 0) {
            index = 0;
        }
        if (index == 6) {
            shop.backToList();
        } else if (index == 7) {
            context.openPage(12);
        } else if (index < 6) {
            context.playEffectAsync(4);
            // The product comes from the slot's own index, not the position of the button that was
            // clicked.
            int productIndex = slots[index].getIndex();
            FShootingActivity.applyProductReward(ShopScreen.PRODUCT_IDS[productIndex]);
        }
    }

    public final boolean onTouch(float x, float y, MotionEvent event) {
        // Coordinates pass through unchanged, unlike BaseScreen, which converts them to local
        // space first.
        return touchRouter.onTouch(x, y, event);
    }

    @Override
    public final void draw(GL10 gl) {
        // Slot contents are redrawn on request and for the first frames after entry
        if (textRenderer.syncTo(this) || frameCountdown > 0) {
            for (int i = 0; i < 6; i++) {
                slots[i].drawContents(gl);
            }
            // This also runs when only syncTo triggered the redraw, so the counter can fall below
            // zero.
            frameCountdown--;
        }
        backdrop.draw(gl);
        titleBar.draw(gl);
        footer.draw(gl);
        hintLabel.draw(gl);
        backButton.draw(gl);
        for (int i = 0; i < 6; i++) {
            slots[i].draw(gl);
        }
        helpButton.draw(gl);
    }
}
