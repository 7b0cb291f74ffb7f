/*
 * Shop panel with two upgrade rows for the selected gun: power out of 20 and speed out of 10. Each
 * row has a label, a level value and a cost button. updateCounters fills the texts from a GunItem,
 * swaps the gun sprite when the gun changes and marks layout dirty. Layout then runs on the next
 * draw through refreshLayout, which chains two layoutRow calls below the actor. Touches on the two
 * buttons go through a ButtonGroup to the listener passed in.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.text.node.TextLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class CounterPanel extends BaseScreen {
    private int lastGun;
    private ToggleButton countButton;
    private ToggleButton rateButton;
    private TextLabel countLabel;
    private TextLabel titleLabel;
    private TextLabel rateLabel;
    private TextLabel rateValue;

    public CounterPanel(ShootingScene context, ButtonListener listener) {
        super(context);
        // Matches the actor built for index 0, so a first update for gun 0 does not rebuild the
        // sprite.
        lastGun = 0;
        actor = createIndexedSprite(0);
        titleLabel = super.context.createLabelNoText(7);
        titleLabel.setText(Strings.getString(3));
        titleLabel.setPivot(0.0f, 1.0f);

        countLabel = super.context.createLabelNoText(7);
        countButton =
                createToggleButton(
                        Strings.getString(2), false,
                        true, 10);

        rateLabel = super.context.createLabelNoText(7);
        rateLabel.setText(Strings.getString(4));
        rateLabel.setPivot(0.0f, 1.0f);

        rateValue = super.context.createLabelNoText(7);
        rateButton =
                createToggleButton(
                        Strings.getString(2), false,
                        true, 9);
        // Both buttons go into one ButtonGroup, so the listener receives clicks from either and
        // can tell them apart by index, 10 or 9.
        ArrayList list = new ArrayList();
        list.add(countButton);
        list.add(rateButton);
        touchRouter = new ButtonGroup(list, listener);
    }

    @Override
    protected final void refreshLayout() {
        // Starts at -90, so the power row button lands at -145 and the speed row starts at -190,
        // with its button at -245.
        float rowY = super.placeActor();
        rowY = layoutRow(rowY, titleLabel, countLabel, countButton);
        layoutRow(rowY, rateLabel, rateValue, rateButton);
    }

    @Override
    public final void markDirty() {
        // Only the fixed-text labels are invalidated; the value labels get fresh text from
        // updateCounters.
        titleLabel.invalidate();
        rateLabel.invalidate();
        super.markDirty();
    }

    public final void updateCounters(GunItem gun) {
        // At max power, the cost button is locked and shows a text instead of a price. Since
        // locked wins in ButtonSet and ToggleButton draws only textLabel when locked, the cost
        // value is not shown.
        if (gun.isMaxPower()) {
            countLabel.setText((new StringBuilder())
                    .append(gun.getPowerLevel()).append(" / 20").toString());
            countButton.setLocked(true);
            countButton.setText(Strings.getString(5));
        } else {
            countLabel.setText((new StringBuilder())
                    .append(gun.getPowerLevel()).append(" / 20").toString());
            countButton.setLocked(false);
            countButton.setValue(gun.nextPowerCost());
        }
        if (gun.isMaxSpeed()) {
            rateValue.setText((new StringBuilder())
                    .append(gun.getSpeedLevel()).append(" / 10").toString());
            rateButton.setLocked(true);
            rateButton.setText(Strings.getString(6));
        } else {
            rateValue.setText((new StringBuilder())
                    .append(gun.getSpeedLevel()).append(" / 10").toString());
            rateButton.setLocked(false);
            rateButton.setValue(gun.nextSpeedCost());
        }
        // The sprite is rebuilt only when the gun index changes, because createIndexedSprite
        // reconfigures shared quads under a lock.
        if (lastGun != gun.index) {
            actor = createIndexedSprite(gun.index);
            lastGun = gun.index;
        }
        // Sets the flag directly rather than calling markDirty, so the title and rate labels are
        // not invalidated on each update.
        dirty = true;
    }

    @Override
    protected final void drawPanel(GL10 gl) {
        actor.draw(gl);
        titleLabel.draw(gl);
        countLabel.draw(gl);
        countButton.draw(gl);
        rateLabel.draw(gl);
        rateValue.draw(gl);
        rateButton.draw(gl);
    }
}
