package com.galvilin.scene;

final class ComboPool extends a.a.a.a.a.ItemPool {
    final BattleScreen owner;

    ComboPool(BattleScreen owner) {
        this.owner = owner;
    }

    // Factory: creates a Pendulum with the shared engine and both frame sets.
    @Override
    protected final Object newItem() {
        // Reads the engine and both frame arrays from the owner at call time.
        return new Pendulum(owner.engine, owner.primaryFrames, owner.secondaryFrames);
    }
}
