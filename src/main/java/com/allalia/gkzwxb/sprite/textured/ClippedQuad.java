package com.allalia.gkzwxb.sprite.textured;

import com.allalia.gkzwxb.texture.Sprite;

/**
 * A textured quad that draws only a clipped part of its texture.
 *
 */
public final class ClippedQuad extends TexturedQuad {

    /**
     * Creates a new quad showing the whole texture.
     *
     * @param image the texture
     */
    public ClippedQuad(Sprite image) {
        super(image);
    }

    /**
     * Creates a new quad clipped to the given size.
     *
     * @param image the texture
     * @param width the width of the clipped region.
     * @param height the height of the clipped region.
     */
    public ClippedQuad(Sprite image, float width, float height) {
        // The implicit super call allocates the buffers. The texture is set here before clipping
        // needs it.
        texture = image;
        this.width = image.width;
        this.height = image.height;
        clipTo(0, 0, width, height);
    }

    /**
     * Clips the texture to the given bounds.
     * <p>
     * If the bounds lie entirely outside the texture, the quad is hidden.
     *
     * @param left   the left edge of the region
     * @param top    the top edge of the region
     * @param width  the width of the region
     * @param height the height of the region
     * @see #alignTo
     */
    public final void clipTo(float left, float top, float width, float height) {
        final float clipRight = left + width, clipBottom = top + height;
        // Edges that only touch the texture still count as inside and give a zero-size region. A
        // hidden quad keeps its previous buffers.
        if (left > texture.getWidth() || clipRight < texture.getOffsetX() || top > texture.getHeight() || clipBottom < texture.getOffsetY()) {
            // The clipping region is entirely outside of the texture, so don't draw it.
            visible = false;
        } else {
            visible = true;
            // Each edge is clamped to the texture. Example: with offset 0 and size 64, clipTo(-10,
            // 20, 100, 10) maps the region (0, 20, 64, 30).
            final float ox = left < texture.getOffsetX() ? texture.getOffsetX() : left;
            final float ow = clipRight > texture.getWidth() ? texture.getWidth() : clipRight;
            final float oy = top < texture.getOffsetY() ? texture.getOffsetY() : top;
            final float ox1 = clipBottom > texture.getHeight() ? texture.getHeight() : clipBottom;
            // Width and height are unchanged, so normalised coordinates still span the full image.
            setRegion(ox, oy, ow, ox1);
        }
    }

    /**
     * Shows the quad and sets the size of the region to be drawn from the origin.
     *
     * @param width the width of the extent.
     * @param height the height of this extent.
     */
    public final void setSize(float width, float height) {
        visible = true;
        // Unlike clipTo, the size is not clamped, and the region starts at 0 rather than at the
        // texture offset.
        setRegion(0, 0, 0 + width, 0 + height);
    }
}
