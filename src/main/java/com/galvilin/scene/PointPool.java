package com.galvilin.scene;

final class PointPool extends a.a.a.a.a.ItemPool {
    final BattleScreen owner;

    PointPool(BattleScreen owner) {
        this.owner = owner;
    }

    // Factory: creates a reusable Homing instance.
    @Override
    protected final Object newItem() {
        // Homing is built without arguments and takes nothing from the owner.
        return new Homing();
    }
}
