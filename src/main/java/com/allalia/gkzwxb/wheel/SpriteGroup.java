/*
 * A composite node whose children are aligned against it once, at construction, while drawShape
 * renders only the root quad, and whose step does nothing. It shares its class name with the
 * render.buffer SpriteGroup that BirdSprite uses, but this one sits in the wheel package and draws
 * no child by index.
 */
package com.allalia.gkzwxb.wheel;

import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneAttachable;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;

import javax.microedition.khronos.opengles.GL10;

public final class SpriteGroup extends CompositeNode implements SceneAttachable {
    private TexturedQuad root;
    private TexturedQuad[] children;

    public SpriteGroup(TexturedQuad root, TexturedQuad[] children) {
        this.root = root;
        this.children = children;
        int i = 0;
        while (i < children.length) {
            Alignment.alignNodes(children[i], this, 1.0f, 0.0f);
            i++;
        }
    }
    
    @Override
    public final void step(Scene scene) {
    }

    @Override
    protected final void drawShape(GL10 gl) {
        this.root.draw(gl);
    }
}
