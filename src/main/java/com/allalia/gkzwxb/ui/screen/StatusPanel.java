package com.allalia.gkzwxb.ui.screen;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite2.Alignment;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One gun sprite, a progress label and a single button, all routed to the given listener.
 */
public final class StatusPanel extends BaseScreen {

    private TextButton statusButton;

    private ProgressLabel progressBar;

    private int lastLevel;

    public StatusPanel(ShootingScene context, ButtonListener listener) {
        super(context);
        lastLevel = 0;
        actor = createIndexedSprite(0);
        progressBar = new ProgressLabel(super.context);
        statusButton = createLabelButton(Strings.getString(8));
        ArrayList list = new ArrayList();
        list.add(statusButton);
        touchRouter = new ButtonGroup(list, listener);
    }

    public final void updateStatus(GunItem gun) {
        if (lastLevel != gun.index) {
            actor = createIndexedSprite(gun.index);
            lastLevel = gun.index;
        }
        progressBar.setValue(gun.config.price);
        dirty = true;
    }

    @Override
    protected final void refreshLayout() {
        // Called only for its side effect of placing actor at (108, -45). The returned row start
        // is unused.
        getAngle();
        // The button's bottom is anchored at y -275 and the progress label sits 5 above its top. A
        // button height of 40 puts the progress label at -230.
        progressBar.layout();
        ProgressLabel progress = progressBar;
        TextButton button = statusButton;
        Alignment.placeAt(button, 0.5f, 0.0f, 108f, -275f);
        Alignment.placeAt(
                progress, 0.5f, 0.0f, 108f,
                -275f + button.getShearY() + 5f);
    }

    @Override
    protected final void drawContent2(GL10 gl) {
        actor.draw(gl);
        progressBar.draw(gl);
        statusButton.draw(gl);
    }
}
