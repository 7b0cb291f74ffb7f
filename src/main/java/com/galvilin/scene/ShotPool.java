package com.galvilin.scene;

final class ShotPool extends a.a.a.a.a.ItemPool {
    final BattleScreen owner;

    ShotPool(BattleScreen owner) {
        this.owner = owner;
    }

    // Factory: creates a Turret from the owner's rings.
    @Override
    protected final Object newItem() {
        // Reads owner.rings at call time, so rings must be set first.
        return new Turret(owner.rings);
    }
}
