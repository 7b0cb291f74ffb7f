package com.galvilin.scene;

final class BlastPool extends a.a.a.a.a.b {
    final BattleScreen owner;

    BlastPool(BattleScreen sct) {
        owner = sct;
    }

    // Factory: creates a Cannon from the owner's sprites.
    @Override
    protected final Object a() {
        // Reads owner.sprites at call time, so sprites must be set first.
        return new Cannon(owner.sprites);
    }
}
