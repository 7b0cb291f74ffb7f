package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.texture.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Button that draws baseImage, or activeImage while pressed. A button that is not enabled takes no
 * hits.
 */
public class StateSprite extends SpriteBase {
    protected TexturedQuad baseImage;
    protected TexturedQuad activeImage;
    public boolean enabled = true;

    public StateSprite(TexturedQuad baseImage, TexturedQuad activeImage, int index) {
        super(baseImage.getWidth(), baseImage.getHeight());
        this.baseImage = baseImage;
        this.activeImage = activeImage;
        this.index = index;
    }

    public StateSprite(TexturedQuad image, int index) {
        this(image, image, index);
    }

    public StateSprite(Sprite baseImage, Sprite activeImage, int index) {
        this(new TexturedQuad(baseImage), new TexturedQuad(activeImage), index);
    }

    public StateSprite(Sprite image, int index) {
        this(new TexturedQuad(image), index);
    }

    @Override
    protected void drawShape(GL10 gl) {
        (pressed ? activeImage : baseImage).draw(gl);
    }

    @Override
    public boolean hitTest(float x, float y) {
        return enabled && super.hitTest(x, y);
    }

    /**
     * Centres the pivot, so the button is placed, scaled and swayed about its middle.
     */
    public final void reset() {
        centerPivot();
    }
}
