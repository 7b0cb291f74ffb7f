/*
 * Runs a wheel round over the game layer. Stage 1 ticks the wheel: button index 1 starts a spin
 * from idle and index 0 asks it to stop once it can. selectReward takes the sector, chooses the
 * amount and image, starts the reward sequence and moves to stage 2. When that sequence finishes,
 * tick returns to play and credits the amount to stats, coins and level progress. The
 * enterLevelSelect path calls requestRestart, then onEnter, then onShow.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.LockOverlaySprite;
import com.allalia.gkzwxb.effects2.ScaleFade;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.effects.base.SequenceGroup;
import com.allalia.gkzwxb.animation.ValueAnimation;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.wheel.WheelSpinner;

import javax.microedition.khronos.opengles.GL10;

/**
 * Layer-8 wheel scene: stage 1 while the wheel is in use, 2 once a sector is picked and its
 * reward image is shown.
 */
public final class LevelSelectState extends CountedScene implements ButtonListener {
    private TexturedQuad board;
    private TexturedQuad footer;
    private WheelSpinner wheel;
    private TexturedQuad rewardImage;
    private TexturedQuad titleImage;
    private TexturedQuad backdrop;
    private SequenceGroup sequence;
    private ScaleFade scale;
    private StateSprite startButton;
    private LockOverlaySprite lockOverlay;
    /**
     * Set by requestRestart and consumed by onShow; without it, onShow keeps the wheel's previous
     * state.
     */
    private boolean restartRequested;
    /**
     * Reward per wheel sector. A sector outside 0 to 5 throws before any image is chosen; sector
     * 5 uses the default image.
     */
    private static final int[] rewards = {100, 300, 180, 400, 150, 500};
    /**
     * Amount credited when the reward sequence finishes.
     */
    private int reward;

    public LevelSelectState(ShootingScene parent, StateListener listener) {
        super(parent, 8, listener);
        this.backdrop = parent.getRegion(549);
        this.startButton = new StateSprite(parent.getTextureInfo(597), parent.getTextureInfo(598), 1);
        this.lockOverlay = new LockOverlaySprite(parent.getTextureInfo(600), parent.getTextureInfo(601), parent.getTextureInfo(602));
        initWidgets(new StateSprite[]{this.startButton, this.lockOverlay});
        this.board = parent.getRegion(558);
        this.titleImage = parent.getRegion(202);
        this.footer = parent.getRegion(413);
        this.wheel = new WheelSpinner(parent, this);
        this.rewardImage = parent.getRegion(87);
        // Built once here; selectReward retargets it to whichever reward image the sector picks.
        this.sequence = new SequenceGroup(this.rewardImage);
        this.scale = new ScaleFade();
        this.sequence.add(this.scale);
        this.sequence.add(new ShapeNode(1.0f, 1.4f, 2.0f));
        this.sequence.add(new ShapeNode(1.4f, 1.0f, 2.0f));
        this.sequence.add(new ValueAnimation(8.0f));
        parent.initLayout();
        parent.initHud();
        // The other parts are drawn under the board's transform and touches are converted with
        // board.toLocal, so these positions are relative to the board.
        ShootingScene.drawCentered(this.board);
        this.footer.setPosition(213.0f, 347.0f);
        this.titleImage.setPosition(186.0f, 85.0f);
        this.backdrop.setPosition(-3.0f, 16.0f);
        this.startButton.setPosition(188.0f, 26.0f);
        this.lockOverlay.setPosition(188.0f, 26.0f);
        this.wheel.setPosition(309.0f, 24.0f);
    }

    public final void selectReward(int sector) {
        // Example: sector 3 gives a reward of 400 and region 91, while sector 5 falls to the
        // default case and region 92.
        this.reward = rewards[sector];
        switch (sector) {
            case 0:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(87);
                break;
            case 1:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(90);
                break;
            case 2:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(89);
                break;
            case 3:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(91);
                break;
            case 4:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(88);
                break;
            default:
                this.rewardImage = ((ShootingScene) this.parentScene).getRegion(92);
                break;
        }
        this.rewardImage.visible = true;
        // The image starts at a point given by fractions of the wheel's own size, and its y also
        // sets the ScaleFade range. Example: sy 200 gives start(200, 300).
        float sx = this.wheel.getAbsoluteX(0.5f);
        float sy = this.wheel.getAbsoluteY(0.7f);
        this.rewardImage.setPosition(sx, sy);
        this.sequence.setTarget(this.rewardImage);
        this.scale.start(sy, 100.0f + sy);
        // The sequence is reset before apply, so the image takes the starting values before stage
        // 2 first draws it.
        this.sequence.reset();
        this.sequence.apply(this.rewardImage);
        this.stage = 2;
    }

    @Override
    public final void tick(ShootingScene game) {
        if (this.stage == 1) {
            this.wheel.tick(game);
        } else {
            this.sequence.advance(game.getTimeScale());
            // Returns to play and credits one amount to three places: stats, coin stock and level
            // progress.
            if (this.sequence.isFinished()) {
                ((ShootingScene) this.parentScene).getPanel().enterPlayFromMenu();
                ((ShootingScene) this.parentScene).addStat(this.reward);
                ((ShootingScene) this.parentScene).getCoins().addCoinStock(this.reward);
                ((ShootingScene) this.parentScene).getLevelProgress().addPoints(this.reward);
            }
        }
        // The lock follows the wheel every frame and is released only while the wheel can stop.
        if (this.wheel.canStop()) {
            this.lockOverlay.setLocked(false);
        } else {
            this.lockOverlay.setLocked(true);
        }
    }

    @Override
    public final void onButtonClick(SpriteBase sprite) {
        int id = sprite.getIndex();
        switch (id) {
            case 0:
                // Stop is accepted only at full speed. A spin starts only from idle and disables
                // the start sprite until the next restart.
                if (this.wheel.canStop()) {
                    this.wheel.beginStop();
                }
                break;
            case 1:
                if (this.wheel.isIdle()) {
                    this.wheel.startSpin();
                    this.startButton.enabled = false;
                }
                break;
        }
    }

    @Override
    public final boolean onTouch(float localX, float localY, MotionEvent event) {
        // Converts to board space before the widgets hit-test.
        return super.onTouch(this.board.toLocalX(localX), this.board.toLocalY(localY), event);
    }

    @Override
    public final void draw(GL10 gl) {
        // The child is drawn first so the game shows beneath the board.
        drawChild(gl);
        this.board.applyTransform(gl);
        this.board.drawContent(gl);
        this.footer.draw(gl);
        this.titleImage.draw(gl);
        this.backdrop.draw(gl);
        this.wheel.draw(gl);
        // Only one of the two sprites is drawn: the start button while the wheel is idle, and the
        // lock overlay otherwise.
        if (this.wheel.isIdle()) {
            this.startButton.draw(gl);
        } else {
            this.lockOverlay.draw(gl);
        }
        if (this.stage == 2) {
            this.rewardImage.draw(gl);
        }
        // Closes the board transform opened by applyTransform above.
        gl.glPopMatrix();
        tickFrame();
    }

    public final void requestRestart() {
        this.restartRequested = true;
    }

    @Override
    public final void onShow() {
        super.onShow();
        // onEnter has already set stage 1; a requested restart also resets the wheel, locks the
        // overlay and enables the start button.
        if (this.restartRequested) {
            this.restartRequested = false;
            this.wheel.reset();
            this.stage = 1;
            this.lockOverlay.setLocked(true);
            this.startButton.enabled = true;
        }
    }
}
