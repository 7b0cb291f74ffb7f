package com.allalia.gkzwxb.text.layout;

import com.mitevik.shooter.ShootingScene;

public final class TextBlock {

    public GlyphBuffer[] lines;
    public int lineCount;
    public float backwardSpeed;
    public float forwardSpeed;
    public float leftEdge;
    public float rightEdge;

    /**
     * lineCount is set once from the array length; both speeds default to 5.
     */
    public TextBlock(GlyphBuffer[] lines) {
        this.lines = lines;
        this.lineCount = lines.length;
        this.backwardSpeed = 5.0f;
        this.forwardSpeed = 5.0f;
    }
    /**
     * The edges stay zero until reset is called.
     */
    public final void reset() {
        leftEdge = ShootingScene.toScreenX(0.0f);
        rightEdge = ShootingScene.toScreenX(1.0f);
    }
}
