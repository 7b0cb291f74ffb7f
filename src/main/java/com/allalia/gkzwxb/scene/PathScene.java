/*
 * Plays the intro: a cursor quad travels along a LinePath, accelerating at first and then moving
 * at a fixed speed over the last margin units. Five small animations ride on the cursor while a
 * frame strip advances to its last image, and three background layers crossfade in a loop the
 * whole time. advance drives the travel through states 0 to 3 and also calls updatePhase, which
 * callers keep calling on its own once travel is done. drawShape both renders and moves
 * spriteIndex one step toward frameIndex, so state 3, and with it isFinished, is reached only if
 * drawing keeps up with advance.
 */
package com.allalia.gkzwxb.scene;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.path.LinePath;
import com.allalia.gkzwxb.scene2.LayerScene;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.ClippedQuad;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.wheel.anim.PausableAnimation;

import javax.microedition.khronos.opengles.GL10;

public final class PathScene extends LayerScene {
    /** 周期动画精灵初始位置坐标 */
    private static final float[] OFFSETS = {183.0F, 76.0F, 78.0F, 3.0F, 20.0F, 155.0F, 167.0F, 197.0F, 131.0F, 324.0F};
    /** 当前背景过渡步骤 */
    private int fadePhase;
    /** 路径类 */
    private LinePath path;
    /** 所有周期动画精灵 */
    private PausableAnimation[] sprites;
    /** 沿路径移动的精灵 */
    private TexturedQuad cursor;
    /** 帧动画 */
    private TexturedQuad[] frames;
    /** 当前场景状态 */
    private int state;
    /** 路径末端的减速距离 */
    private float margin;
    /** 光标初始的移动速度 */
    private float baseSpeed;
    /** 光标的移动速度 */
    private float speed;
    /** 光标移动加速度 */
    private float accel;
    /** 光标路径移动距离大小 */
    private float pathPos;
    /** 光标路径移动速度 */
    private float scrollSpeed;
    /** 目标帧索引 */
    private int frameIndex;
    /** 当前显示的帧索引 */
    private int spriteIndex;

    public PathScene(ShootingScene shootingScene) {
        super(shootingScene);
        state = 0;

        ClippedQuad baseLayer = new ClippedQuad(shootingScene.getTextureInfo(122));
        ClippedQuad firstFade = new ClippedQuad(shootingScene.getTextureInfo(123));
        ClippedQuad secondFade = new ClippedQuad(shootingScene.getTextureInfo(124));
        Alignment.alignNodes(firstFade, baseLayer, 0.0f, 1.0f);
        Alignment.alignNodes(secondFade, baseLayer, 0.0f, 1.0f);

        // OFFSETS holds x,y pairs, so its 10 values give 5 sprites. The two i++ in one call read x
        // and then y, because Java evaluates arguments left to right.
        int spriteCount = OFFSETS.length >> 1;
        sprites = new PausableAnimation[spriteCount];
        int i = 0;
        for (int j = 0; j < spriteCount; j++) {
            PausableAnimation pausableAnimation = new PausableAnimation(shootingScene.getTextureRegions(414, 12), 0.75F);
            pausableAnimation.setPivot(0.5F, 0.0F);
            pausableAnimation.setUniformScale(0.5F);
            pausableAnimation.setRepeatCount(1);

            pausableAnimation.setPosition(OFFSETS[i++], OFFSETS[i++]);
            sprites[j] = pausableAnimation;
            pausableAnimation.positionZ = -5.0F;
        }
        cursor = shootingScene.getRegion(2);

        frames = shootingScene.getTextureRegions(174, 5);
        // Each loaded region is replaced in the same array by a clipped quad built on its texture,
        // so frames keeps its length of 5.
        for (int j = 0; j < frames.length; j++) {
            ClippedQuad frame = new ClippedQuad(frames[j].getTexture());
            frame.clipTo(0.0f, 1.0f, 275.0f, 207.0f);
            frames[j] = frame;
        }
        cursor.setOffset(-82.0f, 0.0f);
        cursor.setPosition(394.0f, 58.0f);

        path = new LinePath((byte) 0);

        layers = new ClippedQuad[]{baseLayer, firstFade, secondFade};

        fadePhase = 0;
        current = 0;
        next = 1;

        width = 800.0F;
        height = 480.0F;

        // Per unit of time scale, alpha changes by 0.06, so one full fade takes about 17 units.
        // The cursor starts at speed 1.3, gains 0.8 per unit, and moves at 8 over the final 8
        // units.
        crossfadeSpeed = 0.06f;
        margin = 8.0f;
        baseSpeed = 1.3f;
        accel = 0.8f;
        scrollSpeed = 8.0f;

        resetLayers();
    }

    private void updateSprites(ShootingScene shootingScene) {
        for (int i = 0; i < sprites.length; i++) sprites[i].step(shootingScene);
    }


    @Override
    public final void advance(ShootingScene shootingScene) {
        // 检测背景是否需要过渡/变换
        updatePhase(shootingScene);
        // 本帧时间增量
        float delta = shootingScene.getTimeScale();
        switch (state) {
            // State 0 has no break. The first call plays effect 12 and falls through to move the
            // cursor in the same frame.
            case 0:
                state = 1;
                shootingScene.playEffect(12);
            case 1: {
                updateSprites(shootingScene);
                // With speed 1.3, accel 0.8 and a delta of 1, newSpeed is 2.1, and the cursor
                // moves (1.3 + 2.1) / 2 = 1.7.
                float newSpeed = speed + accel * delta;
                // 按平均速度推进路径位置
                float newPos = pathPos + (speed + newSpeed) * 0.5F * delta;
                // The clamp stops exactly margin short of the end. speed is not updated here,
                // because state 2 moves at scrollSpeed instead.
                if (newPos >= path.getLength() - margin) {
                    newPos = path.getLength() - margin;
                    float[] coords = path.sampleAt(newPos);
                    cursor.setPosition(coords[0], coords[1]);
                    pathPos = newPos;
                    state = 2;
                    break;
                }
                float[] coords = path.sampleAt(newPos);
                cursor.setPosition(coords[0], coords[1]);
                pathPos = newPos;
                speed = newSpeed;
                break;
            }
            case 2: {
                updateSprites(shootingScene);
                // Coming from the clamp with a delta of 1, newPos is length - 8 + 8 = length, so v
                // is 8 and frameIndex is floor(4 * 8 / 8) = 4. The next step passes the end.
                float newPos = pathPos + delta * scrollSpeed;
                if (newPos > path.getLength()) {
                    pathPos = path.getLength();
                    float[] coords = path.endTransformed();
                    cursor.setPosition(coords[0], coords[1]);
                    frameIndex = frames.length - 1;
                    // State 3 waits until drawShape has stepped spriteIndex up to the last frame,
                    // and until then each call lands here again.
                    if (spriteIndex >= frameIndex) {
                        state = 3;
                        pathPos = path.getLength();
                    }
                    break;
                }
                pathPos = newPos;
                float v = newPos - path.getLength() + margin;
                if (v < 0.0f) frameIndex = 0;
                else {
                    // v runs from 0 to margin over the last stretch and maps to frames 0 to
                    // frames.length - 1. For example, v = 4 gives floor(4 * 4 / 8) = 2.
                    int index = (int) FloatMath.floor((frames.length - 1) * v / margin);
                    frameIndex = index >= frames.length ? frames.length - 1 : index;
                }
                float[] coords = path.sampleAt(newPos);
                cursor.setPosition(coords[0], coords[1]);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 场景绘制
     */
    @Override
    protected final void drawShape(GL10 gl) {
        // Phase 0 shows the base and layer 1, phase 1 shows all three, and phase 2 shows the base
        // and layer 2, matching the layers updatePhase is fading.
        switch (fadePhase) {
            case 1:
                layers[0].draw(gl);
                layers[1].draw(gl);
                layers[2].draw(gl);
                break;
            case 2:
                layers[0].draw(gl);
                layers[2].draw(gl);
                break;
            default:
                layers[0].draw(gl);
                layers[1].draw(gl);
                break;
        }
        cursor.draw(gl);
        // 每次绘制向目标帧推进一帧
        if (state == 1) frames[0].draw(gl);
        else {
            if (spriteIndex < frameIndex) frames[++spriteIndex].draw(gl);
            else frames[spriteIndex].draw(gl);
        }
        // The small animations are drawn in the cursor's transform, so their OFFSETS are relative
        // to it, and they stop showing once state 3 is reached.
        if (state == 1 || state == 2) {
            cursor.applyTransform(gl);
            for (int i = 0; i < sprites.length; i++) sprites[i].draw(gl);
            gl.glPopMatrix();
        }
    }

    public final boolean isFinished() {
        return state == 3;
    }

    /**
     * 场景初始化
     */
    @Override
    public final void reset() {
        // Crossfade state is left alone, so the background keeps cycling across resets. The
        // sprites' repeat count goes back to 10.
        super.reset();
        float[] coords = path.startTransformed();
        cursor.setPosition(coords[0], coords[1]);
        pathPos = 0.0f;
        state = 0;
        speed = baseSpeed;
        frameIndex = 0;
        spriteIndex = 0;
        for (int i = 0; i < sprites.length; i++) sprites[i].setRepeatCount(10);
    }

    /**
     * Crossfade cycle: layer 1 rises to 1, then layer 2 rises over it, then layer 2 falls to 0,
     * then layer 1 starts again. Overshoot carries into the next step; in phase 1, alpha 1.04 leaves
     * layer 2 at 0.96. An overshoot larger than a whole step resets to that step's starting alpha.
     */
    public final void updatePhase(ShootingScene shootingScene) {
        float value;
        float alpha;
        switch (fadePhase) {
            case 1:
                alpha = layers[2].alpha + shootingScene.getTimeScale() * crossfadeSpeed;
                if (alpha >= 1.0f) {
                    value = 2.0f - alpha;
                    layers[2].alpha = value < 0.0f ? 1.0f : value;
                    fadePhase = 2;
                    break;
                }
                layers[2].alpha = alpha;
                break;
            case 2:
                alpha = layers[2].alpha - shootingScene.getTimeScale() * crossfadeSpeed;
                // The last positive alpha stays on layer 2, but phase 0 does not draw layer 2. The
                // overshoot becomes layer 1's new alpha, so layer 1 restarts near 0.
                if (alpha <= 0.0f) {
                    value = -alpha;
                    layers[1].alpha = value > 1.0f ? 0.0f : value;
                    fadePhase = 0;
                    break;
                }
                layers[2].alpha = alpha;
                break;
            default:
                // For example, layer 1 at 0.98 plus 0.06 gives 1.04: layer 1 is pinned to 1 and
                // layer 2 starts at 0.04.
                alpha = layers[1].alpha + shootingScene.getTimeScale() * crossfadeSpeed;
                if (alpha >= 1.0f) {
                    value = alpha - 1.0f;
                    layers[1].alpha = 1.0f;
                    layers[2].alpha = value > 1.0f ? 0.0f : value;
                    fadePhase = 1;
                    break;
                }
                layers[1].alpha = alpha;
                break;
        }
    }

    @Override
    protected final void resetLayers() {
        // Called from the constructor. It starts the cycle at phase 0 with layer 1 invisible.
        fadePhase = 0;
        layers[1].alpha = 0.0f;
    }
}
