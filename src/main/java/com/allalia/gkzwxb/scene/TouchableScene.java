/*
 * Base for scenes that send touches to a button group. A click is passed on as onMessage with this
 * layer id and the sprite's index, which GameStateManager turns into a scene switch.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.BaseScene;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.button.ButtonGroup;
import com.allalia.gkzwxb.button.ButtonListener;
import com.allalia.gkzwxb.effects2.SpriteBase;

import javax.microedition.khronos.opengles.GL10;

public abstract class TouchableScene extends BaseScene implements ButtonListener {
    protected ButtonGroup widgets;

    public TouchableScene(ShootingScene parent, int layerId) {
        super(parent, layerId);
        // Stage 0 holds only until the first onEnter.
        this.stage = 0;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // A freshly built scene has stage 0, but every entry through onEnter restarts it at
        // 1.
        this.stage = 1;
    }

    @Override
    public void onButtonClick(SpriteBase sb) {
        ((ShootingScene) this.parentScene).getPanel().onMessage(this.layerId, sb.getIndex());
    }

    /**
     * Does nothing until initWidgets has been called.
     */
    protected final void drawWidgets(GL10 gl) {
        if (this.widgets != null) {
            this.widgets.drawAll(gl);
        }
    }

    protected final void initWidgets(SpriteBase[] items) {
        this.widgets = new ButtonGroup(items, this);
    }

    @Override
    public boolean onTouch(float x, float y, MotionEvent event) {
        // Without widgets, touches are not consumed and false is returned.
        if (this.widgets != null) {
            return this.widgets.onTouch(x, y, event);
        }
        return false;
    }
}
