/*
 * Runs the main menu: a PathScene intro plays first, then a logo drops in, and five swaying
 * buttons appear over a set of wheel animations. tick moves a phase counter from 0 to 3 (wait,
 * runner travel, logo drop, idle sway), and draw picks what to render from the same counter, so
 * the two must agree on what each value means. onShow rewinds everything to phase 0. layout must
 * run after the runner is reset and scrolled, because button positions are read from it. The sound
 * toggle writes straight back to the owning ShootingScene.
 */
package com.allalia.gkzwxb.scene;

import com.mitevik.shooter.ScreenConfig;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;
import com.allalia.gkzwxb.wheel.anim.PausableAnimation;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.effects2.ToggleListener;
import com.allalia.gkzwxb.effects2.ToggleSprite;
import com.allalia.gkzwxb.effects.base.DropIn;
import com.allalia.gkzwxb.effects.base.SwayEffect;

import javax.microedition.khronos.opengles.GL10;

public final class MainScene extends TouchableScene implements ButtonListener, ToggleListener {
    /** 计时器 */
    private float timer;
    /** 周期动画精灵类 */
    private PausableAnimation wheel1;
    private PausableAnimation wheel2;
    private PausableAnimation wheel3;
    private PausableAnimation wheel4;
    /** 按钮 */
    private StateSprite playButton;
    private StateSprite diaryButton;
    private StateSprite shopButton;
    private StateSprite cornerButton;
    /** 声音开关 */
    private ToggleSprite soundToggle;
    /** 晃动效果精灵类 */
    private SwayEffect playSway;
    private SwayEffect diarySway;
    private SwayEffect cornerSway;
    private SwayEffect soundSway;
    private SwayEffect shopSway;
    /** 动画序列类 */
    private DropIn sequence;
    /** 路径场景类 */
    private PathScene runner;
    /** 图形 */
    private TexturedQuad logo;
    /** 周期动画触发计时 */
    private float spawnTimer;
    /** 事件计数 */
    private int waveCounter;
    /** intro phase, see the class comment */
    private int phase;

    /**
     * Builds every sprite once, and each onShow reuses the same objects, only restarting timers
     * and effects. layout runs last because it needs the runner, the buttons and the sway wrappers
     * to exist.
     */
    public MainScene(ShootingScene shootingScene) {
        super(shootingScene, 1);

        logo = shootingScene.getRegion(365);
        sequence = new DropIn(logo);
        // 路径场景初始化
        runner = new PathScene(shootingScene);

        // The second argument is the index that getIndex later reports to onButtonClick. None of
        // these four uses 1, the index that onButtonClick keeps from the superclass.
        playButton = createButton(28, 4);
        diaryButton = createButton(21, 10);
        shopButton = createButton(29, 11);
        shopButton.setMargin(5.0F);
        cornerButton = createButton(25, 7);

        // The toggle starts in the owner's current sound setting; onShow syncs it again.
        soundToggle = new ToggleSprite(shootingScene.getTextureInfo(27), shootingScene.getTextureInfo(26), shootingScene.isSoundEnabled(), this);

        playSway = new SwayEffect(playButton);
        diarySway = new SwayEffect(diaryButton);
        cornerSway = new SwayEffect(cornerButton);
        soundSway = new SwayEffect(soundToggle);
        shopSway = new SwayEffect(shopButton);

        wheel1 = createSprite(shootingScene, 414, 12);
        wheel2 = createSprite(shootingScene, 414, 12);
        wheel3 = createSprite(shootingScene, 366, 16);
        wheel4 = createSprite(shootingScene, 366, 16);

        // Overrides the 0.5 set in createSprite, so wheel4 draws at two and a half times the scale
        // of the other wheels.
        wheel4.setUniformScale(1.25f);
        initWidgets(new StateSprite[]{playButton, diaryButton, cornerButton, soundToggle, shopButton});

        // 初始化
        layout(ScreenConfig.designWidth);

    }

    private static PausableAnimation createSprite(ShootingScene shootingScene, int firstRegion, int count) {
        PausableAnimation pausableAnimation = new PausableAnimation(shootingScene.getTextureRegions(firstRegion, count), 0.5F);
        pausableAnimation.setPivot(0.5F, 0.0F);
        pausableAnimation.setUniformScale(0.5f);
        pausableAnimation.setRepeatCount(1);
        return pausableAnimation;
    }

    private StateSprite createButton(int region, int index) {
        return new StateSprite(((ShootingScene) parentScene).getTextureInfo(region), index);
    }

    /**
     * Positions are relative to the runner and offset by its position, so the buttons follow the
     * runner's scroll. Call only after runner.scrollTo.
     */
    private void placeRelative(DrawableNode node, float baseX, float baseY) {
        float absoluteX = this.runner.getWorldX(baseX);
        float absoluteY = this.runner.getWorldY(baseY);
        node.setPosition(absoluteX, absoluteY);
    }


    /**
     * Resets every button and recentres each sway pivot before placing them, so calling layout
     * again starts from the same state. The play button's (410, 235) is a point on the runner, and
     * it moves by whatever offset the runner has after scrollTo(viewWidth).
     */
    public final void layout(float viewWidth) {
        // Restart and scroll the runner first, because placeRelative below reads its position.
        runner.reset();
        runner.scrollTo(viewWidth);
        playButton.reset();
        diaryButton.reset();
        cornerButton.reset();
        soundToggle.reset();
        shopButton.reset();
        playSway.centerPivot();
        diarySway.centerPivot();
        cornerSway.centerPivot();
        soundSway.centerPivot();
        shopSway.centerPivot();
        // The logo sequence gets a fixed point rather than going through placeRelative, because
        // draw renders the logo under runner.applyTransform.
        sequence.setPosition(100.0f, 290.0f);
        // 从上到下，从左到右的位置确定
        placeRelative(playSway, 410.0f, 235.0f);
        placeRelative(diarySway, 242.5f, 190.0f);
        placeRelative(shopSway, 580.0f, 190.0f);
        placeRelative(cornerSway, 690.0f, 445.0f);
        placeRelative(soundSway, 760.0f, 445.0f);
    }

    @Override
    public final void tick(ShootingScene shootingScene) {
        // Phases only move forward. Phase 0 counts timer down, 1 moves the runner until
        // isFinished, 2 keeps the background crossfading while the logo drops, and 3 crossfades
        // and sways the buttons with no end.
        switch (phase) {
            case 0:
                // onShow sets timer to 6, so the menu waits 6 units before the runner starts.
                timer -= shootingScene.getTimeScale();
                if (timer < 0.0f) {
                    phase = 1;
                }
                break;
            case 1:
                // advance also runs the crossfade itself, so phases 2 and 3 call updatePhase
                // directly to keep the background moving once the runner is done.
                runner.advance(shootingScene);
                if (runner.isFinished()) {
                    phase = 2;
                }
                break;
            case 2:
                runner.updatePhase(shootingScene);
                sequence.update(shootingScene);
                if (sequence.isDone()) {
                    phase = 3;
                }
                break;
            case 3:
                runner.updatePhase(shootingScene);
                playSway.update(shootingScene);
                diarySway.update(shootingScene);
                cornerSway.update(shootingScene);
                soundSway.update(shootingScene);
                shopSway.update(shootingScene);
                break;
            default:
                break;
        }

        // Counts attach calls; every 101st plays the wave sound.
        if (++waveCounter > 100) {
            ((ShootingScene) parentScene).playEffect(10);
            waveCounter = 0;
        }

        // The wheels step in every phase, including phase 1, where draw does not show them.
        wheel3.step(shootingScene);
        wheel4.step(shootingScene);
        wheel1.step(shootingScene);
        wheel2.step(shootingScene);
        spawnTimer += shootingScene.getTimeScale();
        // A step that pushes spawnTimer past 30 drops it to 3 instead of letting several 15-unit
        // rolls pile up. With a time scale of 1 the timer peaks at 16, so this does not fire.
        if (spawnTimer > 30.0f) {
            spawnTimer = 3.0f;
        }

        // With a time scale of 1 the timer reaches 16 and one roll is made. If randomUnit is above
        // 0.7, one of the four wheels is picked, and then 15 is subtracted to leave 1.
        if (spawnTimer > 15.0f) {
            if (RandomUtils.randomUnit() > 0.7) {
                int pick = RandomUtils.randomInt(4);
                // Rounding a value from 1 to 2 gives a repeat count of 1 or 2 for the chosen
                // wheel.
                int steps = Math.round(RandomUtils.randomFloatInRange(1.0f, 2.0f));
                PausableAnimation pausableAnimation = wheel1;
                switch (pick) {
                    case 0:
                        pausableAnimation = wheel1;
                        break;
                    case 1:
                        pausableAnimation = wheel2;
                        break;
                    case 2:
                        pausableAnimation = wheel3;
                        break;
                    case 3:
                        pausableAnimation = wheel4;
                        break;
                    default:
                        break;
                }
                pausableAnimation.setRepeatCount(steps);
            }
            spawnTimer -= 15.0f;
        }
    }


    /**
     * Every click plays effect 1. A button whose index is 1 gets only the sound and is not passed
     * on to the TouchableScene handler.
     */
    @Override
    public final void onButtonClick(SpriteBase button) {
        ((ShootingScene) parentScene).playEffect(1);
        if (button.getIndex() != 1) {
            super.onButtonClick(button);
        }
    }

    @Override
    public final void onToggle(boolean isSoundEnabled) {
        ((ShootingScene) parentScene).setSoundEnabled(isSoundEnabled);
    }

    @Override
    public final void onLeave() {
    }

    @Override
    public final void draw(GL10 gl) {
        // The runner is drawn in every phase, so phase 1 shows only the runner. The wheels appear
        // in phases 0, 2 and 3.
        runner.draw(gl);
        switch (phase) {
            case 0:
                wheel1.draw(gl);
                wheel2.draw(gl);
                wheel3.draw(gl);
                wheel4.draw(gl);
                break;
            case 2:
                // The logo is drawn under the runner's transform, and glPopMatrix then restores
                // the matrix so the wheels draw without it.
                runner.applyTransform(gl);
                logo.draw(gl);
                gl.glPopMatrix();
                wheel1.draw(gl);
                wheel2.draw(gl);
                wheel3.draw(gl);
                wheel4.draw(gl);
                break;
            case 3:
                runner.applyTransform(gl);
                logo.draw(gl);
                gl.glPopMatrix();
                wheel1.draw(gl);
                wheel2.draw(gl);
                // Buttons are drawn between the two wheel pairs, so wheel3 and wheel4 cover them
                // where they overlap.
                playButton.draw(gl);
                diaryButton.draw(gl);
                cornerButton.draw(gl);
                soundToggle.draw(gl);
                if (shopButton.visible) shopButton.draw(gl);
                wheel3.draw(gl);
                wheel4.draw(gl);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onShow() {
        soundToggle.setOn(((ShootingScene) parentScene).isSoundEnabled());
        runner.reset();
        sequence.start();
        timer = 6.0f;
        phase = 0;
        // The start values 0, 2 and 4 keep the play button, the diary and shop pair, and the
        // corner and sound pair swaying out of step.
        playSway.start(0.0f);
        diarySway.start(2.0f);
        shopSway.start(2.0f);
        cornerSway.start(4.0f);
        soundSway.start(4.0f);
    }
}
