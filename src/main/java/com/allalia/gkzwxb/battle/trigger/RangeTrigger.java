package com.allalia.gkzwxb.battle.trigger;

import com.allalia.gkzwxb.sprite2.Drawable;
import com.allalia.gkzwxb.widget.Widget;
import com.galvilin.scene.Cannon;

/**
 * The tutorial's net: a Cannon built on every release instead of pooled, which tells its widget
 * when it is done.
 */
public final class RangeTrigger extends Cannon {
    private final Widget widget;

    public RangeTrigger(Drawable[] sprites, Widget widget) {
        super(sprites);
        this.widget = widget;
        restart();
    }

    @Override
    public final void recycle() {
        super.recycle();
        widget.onComplete();
    }
}
