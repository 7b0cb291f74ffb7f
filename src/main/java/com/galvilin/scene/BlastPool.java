package com.galvilin.scene;

final class BlastPool extends a.a.a.a.a.ItemPool {
    final BattleScreen owner;

    BlastPool(BattleScreen owner) {
        this.owner = owner;
    }

    // Factory: creates a Cannon from the owner's cannon frames.
    @Override
    protected final Object newItem() {
        // Reads owner.cannonFrames at call time, so cannonFrames must be set first.
        return new Cannon(owner.cannonFrames);
    }
}
