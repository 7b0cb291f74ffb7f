package com.allalia.gkzwxb.scene;

import com.mitevik.shooter.BaseScene;
import com.mitevik.shooter.ShootingScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene with a second frame counter: onShow resets it, tickFrame advances it, and an optional
 * child is drawn beneath.
 */
public abstract class CountedScene extends TouchableScene {
    protected int framesDrawn;
    protected boolean finished;
    protected StateListener listener;
    protected BaseScene child;

    public CountedScene(ShootingScene parent, int layerId, StateListener listener) {
        super(parent, layerId);
        this.listener = listener;
    }

    @Override
    public void tick(ShootingScene game) {
    }

    public final void setChild(BaseScene child) {
        this.child = child;
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void draw(GL10 gl) {
    }

    @Override
    public void onShow() {
        // Subclasses call super.onShow first, then apply their own restart logic.
        this.framesDrawn = 0;
    }

    protected final void drawChild(GL10 gl) {
        // With no child, nothing is drawn beneath.
        if (this.child != null) {
            this.child.draw(gl);
        }
    }

    protected final void tickFrame() {
        this.framesDrawn++;
    }

    public final BaseScene getChild() {
        return this.child;
    }

    protected final void resetFrames() {
        this.framesDrawn = 0;
    }
}
