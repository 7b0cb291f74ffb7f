/*
 * Runs a touch-and-hold tutorial widget through a chain of numeric states. A first spawnNodes call
 * in state 0 spawns nodes and moves to state 1. In state 1, step slides the widget in and, once it
 * arrives, places the sprite and label near the touch point, starts the animator and moves to
 * state 2. When the animator's tween ends it moves to state 4, where the indicator keeps being
 * relaunched toward the widget while the finger is up. onComplete moves it to state 3, which
 * settles into state 16 and sets done. handleTouch, updateActor and draw read the same state and
 * pressed flag.
 */
package com.allalia.gkzwxb.widget;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.actor.Actor;
import com.allalia.gkzwxb.actor.FishSpawner;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.scene.MenuLayer;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.ui.screen.Strings;

import javax.microedition.khronos.opengles.GL10;

public final class HoldButton extends Widget {
    private int draggableSlot = 0;
    private float holdTimer;
    private boolean pressed;
    private TextLabel indicator;

    /**
     * 创建 HoldButton
     *
     * @param pScene
     * @param pTutorial
     * @param pGameLayer
     * @param pAnimator
     */
    public HoldButton(final ShootingScene pScene, final MenuLayer pTutorial,
                      final GameLayer pGameLayer, final Controller pAnimator) {
        super(pScene, pTutorial, pGameLayer, pAnimator);

        this.attachListeners();
        this.initLayout();

        // Applied after initLayout, so it shifts whatever origin the layout step left rather than
        // being overwritten by it.
        originY -= 40.0F;
        // Starting at the 40 threshold makes the first unpressed frame in state 4 launch the
        // indicator at once, instead of waiting 40 units of frame delta.
        this.holdTimer = 40.0F;
        this.pressed = false;

        // Sprite 628 is mirrored on x and turned a quarter turn counter-clockwise before any
        // positioning.
        this.sprite = pScene.getRegion(628);
        this.sprite.setOffset(-2.0F, -20.0F);
        this.sprite.setScale(-1.0F, 1.0F);
        this.sprite.rotation = -90.0F;

        // Label from string entry 23, with pivot at x 0 and y 0.5; step later positions it
        // relative to the sprite.
        this.indicator = this.game.createLabel(2, Strings.getString(23));
        this.indicator.setPivot(0.0F, 0.5F);
    }

    @Override
    public final int getKind() {
        return 2;
    }

    /**
     * 处理面板触摸
     *
     * @param pX
     * @param pY
     * @param pEvent
     * @return
     */
    @Override
    public final int handleTouch(final float pX, final float pY, final MotionEvent pEvent) {
        // Default reply of 0 covers every state other than 4 and any event a button consumes.
        int result = 0;
        switch (pEvent.getAction()) {
            // The pressed flag is updated before the buttons see the event, so holding is tracked
            // even when a button takes the touch.
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                break;
            default:
                break;
        }
        if (!this.buttons.onTouch(pX, pY, pEvent)) {
            switch (this.state) {
                case 4:
                    result = 2;
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public final void updateActor(final Actor pActor, final ShootingScene pScene) {
        // The actor is pinned every call to the widget position plus the first two hit-box weights
        // as an offset.
        pActor.updateMove(pScene);
        pActor.positionX = this.x + pActor.hitBox.weights[0];
        pActor.positionY = this.y + pActor.hitBox.weights[1];
        // && binds tighter than ||, so the tutorial check applies only while done is false; any
        // one of the three conditions releases the actor.
        if (this.state == 3 || this.isDone()
                || !this.done && !this.game.getPanel().isCurrent(this.tutorial)) {
            // Release sequence: stop idling, mark stopped, then start walking at speed 0.04.
            pActor.stopIdle();
            pActor.markStopped();
            pActor.startWalk(0.04F);
        }
    }

    /**
     * 生成 Nodes
     *
     * @param pSpawner
     * @param pList
     */
    @Override
    public final void spawnNodes(final FishSpawner pSpawner, final ObjectList pList) {
        // The state change to 1 makes this a one-shot, so repeated spawn calls add no duplicate
        // nodes.
        if (this.state == 0) {
            this.spawnFromOffsets(this.x, this.y, this.offsets, pSpawner, pList);
            this.state = 1;
        }
    }

    /**
     * 按状态推进入场、计时和收起
     *
     * @param pScene
     */
    @Override
    public final void step(final Scene pScene) {
        ShootingScene shootingScene = (ShootingScene) pScene;
        switch (this.state) {
            case 1:
                this.slideIn(shootingScene.getTimeScale());
                if (this.reached) {
                    this.zOrder = 2;
                    this.gameLayer.onTouchDrag(this);
                    // cos(-pi/2) is 0 and sin(-pi/2) is -1, so the sprite lands 92 units straight
                    // down in y from the bar target: for a touch at (100, 300) the bar goes to
                    // (100, 285), the sprite to (100, 193) and the label to (133, 158).
                    this.animator.setBarTarget(this.touchX, this.touchY - 15.0F);
                    this.sprite.setPosition(this.touchX + FloatMath.cos(-1.5707964F) * 92.0F,
                            this.touchY + FloatMath.sin(-1.5707964F) * 92.0F - 15.0F);
                    this.indicator.setPosition(33.0F + this.sprite.positionX,
                            this.sprite.positionY - 35.0F);
                    this.animator.start();
                    // Cleared here so state 2 waits for a fresh tween end instead of an old flag.
                    this.tweenDone = false;
                    this.speed = 15.0F;
                    this.state = 2;
                }
                break;
            case 2:
                this.advanceTimer(shootingScene);
                if (this.tweenDone) {
                    this.state = 4;
                }
                break;
            case 3:
                this.advanceSettle(shootingScene);
                if (this.settled) {
                    // No case handles 16, so from here step does nothing and draw shows only the
                    // animator.
                    this.state = 16;
                    this.done = true;
                }
                break;
            default:
                break;
        }

        // A separate check after the switch, so the frame that enters state 4 already updates and
        // may launch the indicator.
        if (this.state == 4) {
            this.animator.updateIndicator(shootingScene);
            // While unpressed, the indicator is relaunched every 40 units of frame delta;
            // pressing pauses the count without clearing it.
            if (!this.pressed && !this.animator.isIndicatorDone()) {
                this.holdTimer += shootingScene.getTimeScale();
                if (this.holdTimer >= 40.0F) {
                    // Launches from 30 units right and 10 down in y of the touch point toward the
                    // same offset from the widget's own position.
                    this.animator.launchIndicator(this.touchX + 30.0F, this.touchY - 10.0F, this.x + 30.0F, this.y - 10.0F);
                    this.holdTimer = 0.0F;
                }
            }
        }
    }

    @Override
    public final boolean canDragSlot(final int pSlot) {
        // draggableSlot is never changed here, so only slot 0 matches.
        return pSlot == this.draggableSlot;
    }

    @Override
    public final void reset() {
        super.reset();
        this.animator.enable();
        // Restores the 40 threshold so a reused widget again launches on its first unpressed
        // state-4 frame.
        this.holdTimer = 40.0F;
        this.pressed = false;
        this.resetPosition();
    }

    @Override
    public final void draw(final GL10 pGl) {
        // The animator is drawn first, so the sprite and label sit on top of it.
        this.animator.draw(pGl);
        switch (this.state) {
            case 2:
            case 3:
                // During entry and exit, the sprite and label fade together with the animator's
                // bar value.
                float barValue = this.animator.getBarValue();
                this.sprite.alpha = barValue;
                this.indicator.alpha = barValue;
                this.sprite.draw(pGl);
                this.indicator.draw(pGl);
                break;
            case 4:
                this.sprite.alpha = 1.0F;
                this.indicator.alpha = 1.0F;
                this.sprite.draw(pGl);
                this.indicator.draw(pGl);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean handleButton(final SpriteBase pSprite) {
        boolean accepted;
        // Only sprite indices 0 and 1 are accepted; any other index is declined.
        switch (pSprite.getIndex()) {
            case 0:
            case 1:
                accepted = true;
                break;
            default:
                accepted = false;
        }

        return accepted;
    }

    @Override
    public final void onComplete() {
        // Ignored outside state 4, so an early or repeated completion call changes nothing.
        if (this.state == 4) {
            this.animator.startSecondary();
            this.state = 3;
        }
    }
}
