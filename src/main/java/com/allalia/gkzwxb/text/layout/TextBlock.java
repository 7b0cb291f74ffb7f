package com.allalia.gkzwxb.text.layout;

import com.mitevik.shooter.ShootingScene;

public final class TextBlock {

    public GlyphBuffer[] lines;
    public int lineCount;
    public float spacingX;
    public float spacingY;
    public float offsetX;
    public float offsetY;

    /**
     * lineCount is set once from the array length; both spacings default to 5.
     */
    public TextBlock(GlyphBuffer[] lines) {
        this.lines = lines;
        this.lineCount = lines.length;
        this.spacingX = 5.0f;
        this.spacingY = 5.0f;
    }
    /**
     * The offsets stay zero until reset is called.
     */
    public final void reset() {
        offsetX = ShootingScene.toScreenX(0.0f);
        offsetY = ShootingScene.toScreenX(1.0f);
    }
}
