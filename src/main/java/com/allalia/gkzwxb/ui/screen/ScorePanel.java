/*
 * Two-row score display, score above best, each row made of a label, an icon quad and a number.
 * layoutPanel sizes the node from the icon height and places both rows around its middle, then
 * centres the pivot. It should run after the label texts are set, because it reads their widths.
 * drawShape draws both rows. drawWithOffset draws only the score row, shifted down by half the
 * height.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.composite.CompositeNode;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

public final class ScorePanel extends CompositeNode {

    private TextLabel scoreLabel;

    private TextLabel bestLabel;

    private TexturedQuad bestDigits;

    private TexturedQuad scoreDigits;

    private TextLabel bestValue;

    private TextLabel scoreValue;

    public ScorePanel(ShootingScene context) {
        scoreLabel = context.createLabel(7, Strings.getString(24));
        scoreLabel.setPivot(0.0f, 0.5f);
        scoreDigits = context.getRegion(554);
        scoreDigits.centerPivot();
        scoreValue = context.createLabelNoText(1);
        scoreValue.setPivot(0.0f, 0.5f);
        bestLabel = context.createLabel(7, Strings.getString(25));
        bestLabel.setPivot(0.0f, 0.5f);
        bestDigits = context.getRegion(554);
        bestDigits.centerPivot();
        bestValue = context.createLabelNoText(1);
        bestValue.setPivot(0.0f, 0.5f);
    }

    public final void layoutPanel() {
        // Height is twice the digits quad height and each row sits a quarter of it from the
        // middle. For example, digits height 20 gives height 40, originY 20, and rows at y 10 and
        // -10.
        height = scoreDigits.getHeight() * 2f;
        originY = height * 0.5f;
        // Uses the wider label so the icon in both rows starts at the same x.
        float labelWidth = Math.max(scoreLabel.getWidth(), bestLabel.getWidth());
        float halfHeight = originY * 0.5f;
        scoreLabel.setPosition(0.0f, halfHeight);
        // The score icon's left edge sits 4 past the widest label.
        Alignment.placeAt(scoreDigits, 0f, 0.5f, labelWidth + 4.0f, halfHeight);
        scoreValue.setPosition(scoreDigits.getAbsoluteX(1.0f) + 2.0f, halfHeight);
        // Width ends at the right edge of the score value, so the best row's width does not affect
        // it.
        width = scoreValue.getAbsoluteX(1.0f);
        bestLabel.setPosition(0.0f, -halfHeight);
        Alignment.placeAt(bestDigits, 0.5f, 0.5f, scoreDigits.positionX, -halfHeight);
        bestValue.setPosition(
                scoreValue.positionX,
                -halfHeight);
        centerPivot();
    }

    /**
     * Only sets the texts; layoutPanel is not rerun, so the width stays as last computed.
     */
    public final void setScores(int score, int best) {
        scoreValue.setText(Integer.toString(score));
        bestValue.setText(Integer.toString(best));
    }

    @Override
    protected final void drawShape(GL10 gl) {
        scoreLabel.draw(gl);
        scoreDigits.draw(gl);
        scoreValue.draw(gl);
        bestLabel.draw(gl);
        bestDigits.draw(gl);
        bestValue.draw(gl);
    }

    public final void drawWithOffset(GL10 gl) {
        // One push happens here but two pops follow, so applyTransform must leave one matrix
        // pushed for the stack to stay balanced.
        applyTransform(gl);
        gl.glPushMatrix();
        gl.glTranslatef(0.0f, -(height * 0.5f), 0.0f);
        scoreLabel.draw(gl);
        scoreDigits.draw(gl);
        scoreValue.draw(gl);
        gl.glPopMatrix();
        gl.glPopMatrix();
    }
}
