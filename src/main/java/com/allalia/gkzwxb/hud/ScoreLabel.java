package com.allalia.gkzwxb.hud;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.ui.screen.Strings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Lays out a text label, a textured quad and a second text label left to right, all vertically
 * centred on y 0.
 */
public final class ScoreLabel extends CompositeNode {
    
    private ShootingScene game;
    private TextLabel iconLabel;
    private TexturedQuad valueLabel;
    private TextLabel secondLabel;
    
    public ScoreLabel(ShootingScene game) {    
        this.game = game;
        this.valueLabel = game.getRegion(554);
        this.secondLabel = game.createLabelNoText(1);
        this.secondLabel.setPivot(0f, 0.5f);
        this.iconLabel = game.createLabel(1, Strings
                .getString(15));
        this.iconLabel.setPivot(0f, 0.5f);
    }
    
    /**
     * Picks one of two sprites and values depending on whether the group is primary, then lays out
     * the three parts again.
     */
    public final void update(Group group) {
        if (group.isPrimary()) {
            int value = group.getFirstValue();
            Sprite sprite = game.getTextureInfo(554);
            valueLabel.setTexture(sprite);
            secondLabel.setText(Integer.toString(value));
        } else {
            int value = group.getSecondValue();
            Sprite sprite = game.getTextureInfo(555);
            valueLabel.setTexture(sprite);
            secondLabel.setText(Integer.toString(value));
        }
        iconLabel.setPosition(0f, 0f);
        // Each part reads the right edge of the part before it, so the placement order matters;
        // the gaps are 1 and 5 units.
        Alignment.placeAt(valueLabel, 0f, 0.5f, iconLabel.getAbsoluteX(1f) + 1f, 0f);
        Alignment.placeAt(secondLabel, 0f, 0.5f, valueLabel.getAbsoluteX(1f) + 5f, 0f);
        
        // shearX takes the right edge of the last label, shearY the taller of the quad and the
        // second label, and originY half of that.
        shearX = secondLabel.getAbsoluteX(1f);
        shearY = Math.max(valueLabel.getShearY(), secondLabel.getShearY());
        originY = shearY * 0.5f;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        iconLabel.draw(gl);
        valueLabel.draw(gl);
        secondLabel.draw(gl);
    }

}
