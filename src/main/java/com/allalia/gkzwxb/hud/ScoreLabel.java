/*
 * Builds a one-row score readout of a caption, a reward icon and a number, laid out left to right
 * and drawn in that order. The constructor creates the three parts from the scene. update(Group)
 * picks the icon texture and value from the group, repositions the parts and recomputes the node's
 * size, so it must run before drawing shows current numbers.
 */
package com.allalia.gkzwxb.hud;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.ui.screen.Strings;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreLabel extends CompositeNode {
    
    private ShootingScene game;
    private TextLabel captionLabel;
    private TexturedQuad iconQuad;
    private TextLabel valueLabel;
    
    public ScoreLabel(ShootingScene game) {    
        this.game = game;
        this.iconQuad = game.getRegion(554);
        this.valueLabel = game.createLabelNoText(1);
        // Pivot (0, 0.5) anchors each label at its left edge, vertically centred.
        this.valueLabel.setPivot(0f, 0.5f);
        this.captionLabel = game.createLabel(1, Strings
                .getString(15));
        this.captionLabel.setPivot(0f, 0.5f);
    }
    
    public final void update(Group group) {
        if (group.paysCoins()) {
            iconQuad.setTexture(game.getTextureInfo(554));
            valueLabel.setText(Integer.toString(group.getCoinReward()));
        } else {
            iconQuad.setTexture(game.getTextureInfo(555));
            valueLabel.setText(Integer.toString(group.getShellReward()));
        }
        // The caption goes first because the icon is placed from the caption's right edge, and the
        // value from the icon's, with gaps of 1 and 5.
        captionLabel.setPosition(0f, 0f);
        Alignment.placeAt(iconQuad, 0f, 0.5f, captionLabel.getAbsoluteX(1f) + 1f, 0f);
        Alignment.placeAt(valueLabel, 0f, 0.5f, iconQuad.getAbsoluteX(1f) + 5f, 0f);
        
        // width takes the right edge of the last label, height the taller of the quad and the
        // second label, and originY half of that.
        width = valueLabel.getAbsoluteX(1f);
        height = Math.max(iconQuad.getHeight(), valueLabel.getHeight());
        originY = height * 0.5f;
    }

    @Override
    protected final void drawShape(GL10 gl) {
        captionLabel.draw(gl);
        iconQuad.draw(gl);
        valueLabel.draw(gl);
    }

}
