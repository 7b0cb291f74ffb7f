package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Button with a check icon, a number and the main label in one row. When locked, one centred text
 * replaces them.
 */
public final class ToggleButton extends TextButton {
    private TextLabel textLabel;
    private TexturedQuad checkIcon;
    private TextLabel valueLabel;

    public ToggleButton(ButtonSet parent, TexturedQuad check, ShootingScene scene, String text,
                        boolean enabled, int index) {
        // The super constructor calls setSize and isEnabled before the fields below exist. Those
        // overrides must not use this class's fields.
        super(parent, scene, text, enabled, index);
        valueLabel = scene.createLabelNoText(1);
        valueLabel.setPivot(0.0F, 0.5F);
        textLabel = scene.createLabelNoText(1);
        textLabel.setPivot(0.5F, 0.5F);
        checkIcon = check;
        checkIcon.adjustOffset(0.0F, 0.5F);
        layoutToggle();
    }

    private void layoutToggle() {
        // The icon is centred vertically in a square of side height on the left, and the value
        // starts at x = height. With height 40 and icon height 30, the icon sits at (5, 20).
        float middleY = height * 0.5F;
        float iconX = (height - checkIcon.getHeight()) * 0.5F;
        // When enabled is false, the icon and value shift 5 units right.
        if (enabled) {
            checkIcon.setPosition(iconX, middleY);
            valueLabel.setPosition(height, middleY);
        } else {
            checkIcon.setPosition(iconX + 5F, middleY);
            valueLabel.setPosition(height + 5F, middleY);
        }
        // The label is centred in the space right of the square after the value text. With width
        // 200, height 40 and a value width of 30, this gives 135.
        float labelX = width - (width - height - valueLabel.getWidth()) * 0.5F;
        label.setPosition(labelX, middleY);
        textLabel.setPosition(width * 0.5F, middleY);
    }

    public final void setValue(int value) {
        valueLabel.setText(Integer.toString(value));
    }

    public final void setText(String text) {
        textLabel.setText(text);
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    protected final void drawBase(GL10 gl) {
        owner.drawButton(this, gl);
    }

    @Override
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected final void drawLocked(GL10 gl) {
        textLabel.draw(gl);
    }

    @Override
    protected final void drawSelected(GL10 gl) {
        checkIcon.draw(gl);
        // New value text changes the label width, so it is rendered and the row laid out again
        // before drawing.
        if (valueLabel.isReady()) {
            valueLabel.render(gl);
            layoutToggle();
        }
        valueLabel.draw(gl);
        label.draw(gl);
    }

    @Override
    protected final void drawIdle(GL10 gl) {
        checkIcon.draw(gl);
        if (valueLabel.isReady()) {
            valueLabel.render(gl);
            layoutToggle();
        }
        valueLabel.draw(gl);
        label.draw(gl);
    }
}
