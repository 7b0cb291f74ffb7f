package com.allalia.gkzwxb.effects2;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.p.LongArrayStore;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.LevelProgress;
import com.allalia.gkzwxb.sprite.PlayerData;
import com.allalia.gkzwxb.sprite.textured.ColoredQuad;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.ui.screen.ButtonSet;
import com.allalia.gkzwxb.ui.screen.TextButton;
import com.allalia.gkzwxb.widget.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * The in-game HUD: the coin counter, the level with its progress bar, the score bar, the cannon
 * buttons either side of the cannon (indices 0 and 1) and the shop (3) and task (4) buttons, whose
 * clicks go to the GameLayer. Slots 1 and 2 of this store keep the last timestamps seen from the
 * coins and the level progress, so the HUD is rewritten only when one of them changed.
 */
public final class GameScreen extends LongArrayStore {
    private PlayerData coins;
    private LevelProgress progress;
    private CounterSprite coinCounter;
    private TextLabel levelLabel;
    private ColoredQuad levelBack, levelFill, scoreBack, scoreFill;
    private TextButton[] buttons;
    private ButtonGroup group;

    public GameScreen(ShootingScene scene, GameLayer layer, LevelProgress progress) {
        this.coins = scene.getCoins();
        this.progress = progress;
        coinCounter = new CounterSprite(scene);
        levelLabel = scene.createLabelNoText(11);
        // Placeholder bars: a dark track with a green level fill and a yellow score fill.
        levelBack = new ColoredQuad(160f, 10f, 0xff202840);
        levelFill = new ColoredQuad(160f, 10f, 0xff40c040);
        scoreBack = new ColoredQuad(160f, 10f, 0xff202840);
        scoreFill = new ColoredQuad(160f, 10f, 0xffe0c030);
        ButtonSet set = new ButtonSet(scene);
        buttons = new TextButton[] { new TextButton(set, scene, "<", false, 0),
                new TextButton(set, scene, ">", false, 1), new TextButton(set, scene, "Shop", false, 3),
                new TextButton(set, scene, "Tasks", false, 4) };
        group = new ButtonGroup(buttons, layer);
    }

    public final void updateHud() {
        coinCounter.setValue(coins.getCoinsCurrent());
        levelLabel.setText("Lv " + progress.getLevel());
        levelFill.setScale(Math.max(0f, Math.min(progress.getLevelProgress(), 1f)), 1f);
        scoreFill.setScale(Math.max(0f, Math.min(progress.getScoreRatio(), 1f)), 1f);
    }

    public final void layout() {
        ShootingScene.drawAnchored(coinCounter, 0f, 0f, 0f, 0f, 8f, 8f);
        ShootingScene.drawAnchored(buttons[0], 1f, 0f, 0.5f, 0f, -70f, 4f);
        ShootingScene.drawAnchored(buttons[1], 0f, 0f, 0.5f, 0f, 70f, 4f);
        ShootingScene.drawAnchored(buttons[2], 1f, 1f, 1f, 1f, -8f, -8f);
        ShootingScene.drawAnchored(buttons[3], 1f, 1f, 1f, 1f, -16f - buttons[2].getWidth(), -8f);
        ShootingScene.drawAnchored(levelLabel, 0f, 1f, 0f, 1f, 8f, -8f);
        DrawableNode[] bars = { levelBack, levelFill, scoreBack, scoreFill };
        for (int i = 0; i < 4; i++) {
            ShootingScene.drawAnchored(bars[i], 0f, 1f, 0f, 1f, 8f, -44f - 16f * (i / 2));
        }
    }

    /**
     * Hands this HUD's buttons and listener to a tutorial widget's group.
     */
    public final void shareButtons(ButtonGroup widgetGroup) {
        widgetGroup.copyFrom(group);
    }

    /**
     * Points the widget at the top middle of the left cannon button.
     */
    public final void setTargetPoint(Widget widget) {
        widget.setTouchPosition(buttons[0].getAbsoluteX(0.5f), buttons[0].getAbsoluteY(1f));
    }

    public final void updateLayout() {
        checkRefresh();
    }

    public final boolean handleTouch(float x, float y, MotionEvent event) {
        return group.onTouch(x, y, event);
    }

    public final void drawScene(GL10 gl) {
        coinCounter.draw(gl);
        levelLabel.draw(gl);
        levelBack.draw(gl);
        levelFill.draw(gl);
        scoreBack.draw(gl);
        scoreFill.draw(gl);
    }

    public final void drawButtons(GL10 gl) {
        group.drawAll(gl);
    }

    public final void refreshView() {
        checkRefresh();
    }

    /**
     * Rewrites the HUD when the coins or the level progress changed since the last look.
     */
    public final void checkRefresh() {
        // | rather than ||, so both slots are stamped.
        if (coins.syncTo(this) | progress.syncTo(this)) {
            updateHud();
        }
    }
}
