package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.ClippedQuad;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws startSprite with endSprite on top of it, with endSprite clipped so only a growing strip of
 * it shows.
 */
public final class SlideTransition extends CompositeNode {
    private TexturedQuad startSprite;
    private ClippedQuad endSprite;
    private float distance;
    private float origin;
    private boolean vertical;
    
    private SlideTransition(Sprite sprite1, Sprite sprite2) {
        this.startSprite = new TexturedQuad(sprite1);
        this.endSprite = new ClippedQuad(sprite2);
        // width and height hold sprite1's full size and become the fixed extent of the clip
        // across the slide axis.
        this.width = sprite1.width;
        this.height = sprite1.height;
    }
    
    /**
     * Creates a screen transition effect that slides one sprite "on top" of another sprite (horizontally or vertically).
     * @param sprite1 the sprite to slide away.
     * @param sprite2 the sprite to slide over the original.
     * @param vertical whether the slide runs vertically instead of horizontally.
     * @return the new slide effect.
     */
    public static SlideTransition create(Sprite sprite1, Sprite sprite2, boolean vertical) {
        SlideTransition result = new SlideTransition(sprite1, sprite2);
        if (vertical) {
            result.origin = sprite2.getOffsetY();
            // distance runs from sprite2's offset to its far edge: offset 10 and height 110 give
            // 100.
            result.distance = sprite2.getHeight() - result.origin;
        } else {
            result.origin = sprite2.getOffsetX();
            result.distance = sprite2.getWidth() - result.origin;
        }
        result.vertical = vertical;
        return result;
    }
    
    /**
     * Reveals a new sprite by clipping the sprite.
     * @param progress the transitional completeness ranging between 0 (no transition) and 1 (completely overlapping the new sprite).
     */
    public final void slide(float progress) {
        if (vertical) {
            // The strip grows from origin. Progress 0.25 with distance 100 shows 25 units.
            // Progress is not clamped to 0..1.
            this.endSprite.clipTo(0.0f, origin, width, distance * progress);
        } else {
            this.endSprite.clipTo(origin, 0.0f, distance * progress, height);
        }
    }
    
    @Override
    protected final void drawShape(GL10 gl) {
        // endSprite must be drawn second so that it covers startSprite.
        this.startSprite.draw(gl);
        this.endSprite.draw(gl);
    }
}
