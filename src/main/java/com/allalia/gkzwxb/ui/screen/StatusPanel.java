/*
 * Shop panel for a gun that is not owned yet, showing the gun sprite, a price label and an unlock
 * button. updateStatus swaps the sprite if the gun changed, sets the price and marks layout dirty.
 * refreshLayout then stacks the price above the button below the actor. Clicks on the button go
 * through a ButtonGroup to the listener.
 */
package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite2.Alignment;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class StatusPanel extends BaseScreen {

    private TextButton unlockButton;

    private ProgressLabel priceLabel;

    private int lastGun;

    public StatusPanel(ShootingScene context, ButtonListener listener) {
        super(context);
        // Matches the sprite built for index 0 in the constructor.
        lastGun = 0;
        actor = createIndexedSprite(0);
        priceLabel = new ProgressLabel(super.context);
        unlockButton = createLabelButton(Strings.getString(8));
        ArrayList list = new ArrayList();
        list.add(unlockButton);
        touchRouter = new ButtonGroup(list, listener);
    }

    public final void updateStatus(GunItem gun) {
        if (lastGun != gun.index) {
            actor = createIndexedSprite(gun.index);
            lastGun = gun.index;
        }
        priceLabel.setValue(gun.config.price);
        // Layout is deferred to the next draw, when the new price text can change priceLabel's
        // size.
        dirty = true;
    }

    @Override
    protected final void refreshLayout() {
        placeActor();
        // The price label is laid out before placement so its size is current when it is aligned.
        priceLabel.layout();
        Alignment.placeAt(unlockButton, 0.5f, 0.0f, 108f, -275f);
        // The price's bottom edge sits 5 above the button's top edge. For example, a button 40
        // high puts the price at y -230.
        Alignment.placeAt(
                priceLabel, 0.5f, 0.0f, 108f,
                -275f + unlockButton.getHeight() + 5f);
    }

    @Override
    protected final void drawPanel(GL10 gl) {
        actor.draw(gl);
        priceLabel.draw(gl);
        unlockButton.draw(gl);
    }
}
