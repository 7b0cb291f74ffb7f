/*
 * Keeps ProgressBar items in an active list and moves those that report done into a free list on
 * each step. draw renders whatever is still active, in list order. Both lists start from 32-slot
 * arrays.
 */
package com.game.shooter.combat;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.collection.ObjectList;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.wheel.ProgressBar;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 特效层
 */
public final class EffectLayer implements SceneComponent {
    private ObjectList activeItems;
    private ObjectList freeItems;

    public EffectLayer() {
        this.activeItems = new ObjectList(new ProgressBar[32]);
        this.freeItems = new ObjectList(new ProgressBar[32]);
    }

    public final void update(final ShootingScene pScene) {
        Iterator iterator = this.activeItems.iterator();

        while (true) {
            ProgressBar item;
            // The inner loop skips items still running; each finished item breaks out, is unlinked
            // through the iterator so the walk stays valid, and is appended to the free list.
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                item = (ProgressBar) iterator.next();
            } while (!item.isDone(pScene));

            iterator.remove();
            this.freeItems.add(item);
        }
    }

    @Override
    public final void step(final Scene pScene) {
        // step is the scene-facing entry point; it casts the scene and does all the work through
        // update.
        this.update((ShootingScene) pScene);
    }

    @Override
    public final void draw(final GL10 pGl) {
        Iterator iterator = this.activeItems.iterator();

        while (iterator.hasNext()) {
            ProgressBar item = (ProgressBar) iterator.next();
            item.drawContent(pGl);
        }

    }
}
