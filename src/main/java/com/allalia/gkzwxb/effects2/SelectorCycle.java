package com.allalia.gkzwxb.effects2;

import com.allalia.gkzwxb.scene.GameLayer;
import com.allalia.gkzwxb.sprite.GunItem;
import com.allalia.gkzwxb.sprite.GunManager;
import com.allalia.gkzwxb.sprite2.DrawableNode;
import com.allalia.gkzwxb.util.GeomUtils;
import com.allalia.gkzwxb.wheel.BirdSprite;
import com.allalia.gkzwxb.wheel.FlipCard;
import com.allalia.gkzwxb.wheel.RollingPointer;
import com.mitevik.shooter.ShootingScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's cannon: the selected gun (a FlipCard) and the beam (a BirdSprite). Phases: 0 the
 * gun is up, 1 the gun sinks to be swapped, 2 the gun sinks for the beam, 3 the beam is up, 4 the
 * beam sinks and the gun comes back.
 */
public final class SelectorCycle extends DrawableNode {
    private ShootingScene context;
    private FlipCard card;
    private BirdSprite beam;
    private GunItem[] guns;
    private int selected;
    private int nextGun;
    private int phase;

    public SelectorCycle(ShootingScene context, GameLayer listener) {
        this.context = context;
        this.card = new FlipCard();
        this.beam = new BirdSprite(context, listener);
        this.guns = context.getStore().getGunItems();
        setSelected(0);
    }

    // Degrees from the gun's pivot, 20 above the position, to the point.
    private float angleTo(float x, float y) {
        float dx = x - positionX;
        float dy = y - positionY - 20.0f;
        return (float) Math.toDegrees(GeomUtils.angleOfVector(dx, dy, GeomUtils.distance(0.0f, 0.0f, dx, dy)));
    }

    private void cycle(int step) {
        if (phase == 0 && card.isIdle()) {
            int i = selected;
            do {
                i = (i + step) % guns.length;
            } while (!guns[i].owned);
            nextGun = i;
            card.launch();
            phase = 1;
        }
    }

    public final boolean isBeamReady() {
        return beam.isSettling();
    }

    public final void startBeam(float degrees, float length) {
        beam.startFlap(degrees, length);
    }

    public final boolean isIdle() {
        return phase == 0 && card.isIdle();
    }

    // The cost of one net: gun i costs i + 1.
    public final int getNetCost() {
        return selected + 1;
    }

    public final void launchPaidNet(float x, float y, RollingPointer net, int cost) {
        net.pending = cost;
        launchNet(x, y, net);
    }

    public final void aimAt(float x, float y) {
        card.rotation = angleTo(x, y);
    }

    public final void setSelected(int gun) {
        selected = gun;
        card.setup(context, guns[gun]);
    }

    // The charge is full: the gun list is read again and the gun makes way for the beam.
    public final void setSelected(GunManager store) {
        guns = store.getGunItems();
        if (phase < 2) {
            card.launch();
            phase = 2;
        }
    }

    public final void tick(ShootingScene scene) {
        card.update(scene);
        beam.update(scene);
        switch (phase) {
            case 1:
                if (card.isLanded()) {
                    setSelected(nextGun);
                    card.drop();
                    phase = 0;
                }
                break;
            case 2:
                if (card.isLanded()) {
                    beam.drop();
                    phase = 3;
                }
                break;
            case 3:
                if (beam.isFlapDone()) {
                    beginReturn();
                }
                break;
            case 4:
                if (beam.isLanded()) {
                    beam.clearRotation();
                    card.drop();
                    phase = 0;
                }
                break;
        }
    }

    // Fires the net from the gun towards the point.
    public final void launchNet(float x, float y, RollingPointer net) {
        card.setRotation(angleTo(x, y));
        card.applyTo(net);
        net.launch(positionX, positionY + 20.0f, x, y);
    }

    @Override
    public final void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(positionX, positionY, 0.0f);
        card.draw(gl);
        beam.draw(gl);
        gl.glPopMatrix();
    }

    // The gun chosen: while the old gun sinks, the one that will come up.
    public final int getSelected() {
        return phase == 1 ? nextGun : selected;
    }

    public final boolean isBeamFiring() {
        return beam.isFlapping();
    }

    public final void prev() {
        cycle(guns.length - 1);
    }

    public final void next() {
        cycle(1);
    }

    // Sends the beam away, or calls it off on its way in, so the gun comes back.
    public final void beginReturn() {
        if (phase == 2) {
            nextGun = selected;
            phase = 1;
        } else if (phase == 3) {
            beam.launch();
            phase = 4;
        }
    }
}
