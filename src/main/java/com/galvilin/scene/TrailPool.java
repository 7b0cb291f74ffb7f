package com.galvilin.scene;

final class TrailPool extends a.a.a.a.a.ItemPool {
    final BattleScreen owner;

    TrailPool(BattleScreen owner) {
        this.owner = owner;
    }

    // Factory: creates a reusable Bomb instance.
    @Override
    protected final Object newItem() {
        // Bomb is built without arguments and takes nothing from the owner.
        return new Bomb();
    }
}
