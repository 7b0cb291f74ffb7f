package com.allalia.gkzwxb.battle.trigger;

import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.widget.Widget;
import com.galvilin.scene.Turret;

/**
 * The tutorial's bomb: a Turret built on every release instead of pooled, which tells its widget
 * when it is done.
 */
public final class ContactTrigger extends Turret {
    private final Widget widget;

    public ContactTrigger(Drawable[] rings, Widget widget) {
        super(rings);
        this.widget = widget;
        restart();
    }

    @Override
    public final void recycle() {
        super.recycle();
        widget.onComplete();
    }
}
