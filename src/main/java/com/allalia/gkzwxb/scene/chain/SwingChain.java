/*
 * Shows a chain of thirteen ChainLink sprites whose brightness pulses at random. The constructor
 * chooses one of three segment sprites for each link through segmentOrder and lays the links end
 * to end along the local line y = -x. On each update there is a 0.5 chance that a random link
 * starts a new pulse, and then every link is stepped. draw moves to a screen anchor and rotates by
 * 45 degrees; that rotation maps a point (d, -d) to (d·√2, 0), so the chain is drawn horizontally
 * from the anchor.
 */
package com.allalia.gkzwxb.scene.chain;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.util.RandomUtils;

import javax.microedition.khronos.opengles.GL10;

public final class SwingChain extends ChainNode {

    private float originX;
    private float originY;
    private TexturedQuad[] segmentSprites;
    private int[] segmentOrder;
    private float[] segmentWeights;
    private ChainLink[] links;

    public SwingChain(final ShootingScene ctx) {
        super(ctx);

        final TexturedQuad segmentA = ctx.getRegion(363);
        segmentA.adjustOffset(0.5F, 1.0F);

        final TexturedQuad segmentB = ctx.getRegion(362);
        segmentB.adjustOffset(0.5F, 1.0F);

        final TexturedQuad segmentC = ctx.getRegion(361);
        segmentC.adjustOffset(0.5F, 1.0F);

        // Each weight is trimmed from both ends of its sprite, leaving visible lengths of 0.4, 0.4
        // and 0.5 of the sprite heights.
        segmentWeights = new float[]{0.3F, 0.3F, 0.25F};
        segmentSprites = new TexturedQuad[]{segmentA, segmentB, segmentC};
        // Values index segmentSprites, and the array length fixes the number of links at 13.
        segmentOrder = new int[]{2, 1, 0, 2, 1, 2, 2, 0, 1, 2, 2, 2, 1};

        // The length before the first link is seeded from segment 0, even though link 0 uses
        // segment 2.
        float previousLength = segmentSprites[0].getHeight() * (1.0F - 2.0F * segmentWeights[0]);
        final int chainLength = segmentOrder.length;
        links = new ChainLink[chainLength];

        // Each link is placed halfway between the visible lengths of itself and its predecessor
        float currentX = -100.0F;
        for (int i = 0; i < chainLength; i++) {
            final int spriteIndex = segmentOrder[i];
            final ChainLink link = new ChainLink(this, segmentSprites[spriteIndex]);
            links[i] = link;

            final float nextLength = segmentSprites[spriteIndex].getHeight() * (1.0F - 2.0F * segmentWeights[spriteIndex]);
            // With every height at 100, the seed length is 40 and link 0 is visibly 50 long, so
            // currentX = -100 + 45 = -55 and the link sits at (-55, 55).
            currentX += 0.5F * (previousLength + nextLength);
            link.setPosition(currentX, -currentX);
            previousLength = nextLength;
        }

        originX = ShootingScene.toScreenX(0.0F);
        originY = ShootingScene.toScreenY(1.0F);
    }

    @Override
    public final void update() {
        // The anchor is recomputed on a scale change so that it tracks the current screen mapping.
        originX = ShootingScene.toScreenX(0.0F);
        originY = ShootingScene.toScreenY(1.0F);
    }

    @Override
    public final void update(final ShootingScene ctx) {
        if (RandomUtils.chance(0.5F)) {
            final int linkIndex = RandomUtils.randomInt(links.length);
            final float startAmount = RandomUtils.randomFloatInRange(0.5F, 0.7F);
            final float endAmount = RandomUtils.randomFloatInRange(0.05F, 0.2F);
            // Brighter pulses hold longer; a peak of 0.6 gives a hold of 17 to 22 in time-scale
            // units.
            final float holdTime = RandomUtils.randomFloatInRange(5.0F, 10.0F) + 20.0F * startAmount;
            final float speed = RandomUtils.randomFloatInRange(0.02F, 0.035F);
            // If the chosen link is already pulsing, it restarts from its current alpha.
            links[linkIndex].start(startAmount, endAmount, holdTime, speed);
        }

        for (int i = 0; i < links.length; i++) {
            links[i].update(ctx);
        }
    }

    @Override
    public final void draw(final GL10 g) {
        // The matrix push and pop keep the translation and rotation from leaking into later
        // drawing.
        g.glPushMatrix();
        g.glTranslatef(originX, originY, 0.0F);
        g.glRotatef(45.0F, 0.0F, 0.0F, 1.0F);

        for (int i = 0; i < links.length; i++) {
            links[i].draw(g);
        }

        g.glPopMatrix();
    }
}
