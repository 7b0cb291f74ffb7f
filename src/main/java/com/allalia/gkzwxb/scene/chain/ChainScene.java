/*
 * Holds five animated sprite rows, each built from a run of consecutive texture regions, and steps
 * and draws them in a fixed order. The constructor loads each row's frames, sets its playback
 * speed and then places all rows with ShootingScene's placement helpers. A scale change, which
 * reaches this class through ChainNode.setScale calling update(), places every row again and
 * restarts it. The type-3 row also has a random re-placement and a random chance of playing a
 * sound or visual effect.
 */
package com.allalia.gkzwxb.scene.chain;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.scene2.TimedSprite;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class ChainScene extends ChainNode {

    private TimedSprite rowOne;
    private TimedSprite rowTwo;
    private TimedSprite rowThree;
    private TimedSprite rowFour;
    private TimedSprite rowFive;

    public ChainScene(final ShootingScene ctx) {
        super(ctx);

        rowOne = createRow(ctx, 1, 450, 20);
        rowTwo = createRow(ctx, 2, 516, 22);
        rowThree = createRow(ctx, 3, 471, 25);
        rowFour = createRow(ctx, 4, 426, 22);
        rowFive = createRow(ctx, 5, 496, 20);

        configureRows();
    }

    /**
     * Frames are regions baseTextureId through baseTextureId + frameCount - 1, so a base of 450
     * with 20 frames reads regions 450 to 469 into slots 0 to 19.
     */
    private TimedSprite createRow(final ShootingScene ctx, final int type, final int baseTextureId, final int frameCount) {
        final TexturedQuad[] sprites = new TexturedQuad[frameCount];
        for (int i = 0; i < frameCount; i++) {
            sprites[i] = ctx.getRegion(baseTextureId + i);
        }
        final TimedSprite row = new TimedSprite(this, type, sprites);
        row.setShowRange();
        row.setHideRange();
        // Every row shares the same cycler speed of 0.4.
        row.cycler.setSpeed(0.4F);
        return row;
    }

    private void configureRows() {
        ShootingScene.drawOrigin(rowOne);
        ShootingScene.drawShifted(rowTwo);
        ShootingScene.drawAt(rowThree, 0.5F, 0.5F, 0.5F);
        ShootingScene.drawFlipped(rowFour);
        ShootingScene.drawFull(rowFive);
    }

    @Override
    public final void update() {
        // Placement runs before start, so each row restarts from freshly computed positions.
        configureRows();

        rowOne.start();
        rowTwo.start();
        rowThree.start();
        rowFour.start();
        rowFive.start();
    }

    public final void applyRowEffect(final int type) {
        // Only type 3 has any effect; every other value is ignored.
        switch (type) {
            case 3:
                // This keeps the same first argument used in configureRows and replaces the other
                // two with random values.
                ShootingScene.drawAt(rowThree, 0.5F, RandomUtils.randomFloatSymmetric(0.5F, 0.3F), RandomUtils.randomFloatSymmetric(0.5F, 0.3F));
                break;
        }
    }

    @Override
    public final void update(final ShootingScene ctx) {
        rowOne.update(ctx);
        rowTwo.update(ctx);
        rowThree.update(ctx);
        rowFour.update(ctx);
        rowFive.update(ctx);
    }

    public final void triggerRowEffect(final int type) {
        switch (type) {
            case 3:
                // This plays effect 0 on about 15% of calls with type 3.
                if (RandomUtils.chance(0.15F)) {
                    ctx.playEffect(0);
                }
                break;
        }
    }

    @Override
    public final void draw(final GL10 g) {
        // Rows are drawn in the same order in which they are updated.
        rowOne.draw(g);
        rowTwo.draw(g);
        rowThree.draw(g);
        rowFour.draw(g);
        rowFive.draw(g);
    }
}
