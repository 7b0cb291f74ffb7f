package com.game.shooter.combat;

import com.allalia.gkzwxb.wheel.RollingPointer;

/**
 * Object pool of {@link RollingPointer} instances built from the owner's fields.
 */
final class ObjectPool extends a.a.a.a.a.ItemPool {
    final WeaponController owner;

    ObjectPool(WeaponController controller) {
        super(16);
        owner = controller;
    }

    /**
     * Each call builds a new pointer from the owner's tier sprites and effect layer, reset as a
     * released one is.
     */
    @Override
    protected final Object newItem() {
        RollingPointer pointer = new RollingPointer(owner.tierSprites, owner.effectLayer);
        pointer.reset();
        return pointer;
    }
}
