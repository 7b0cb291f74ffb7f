package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; newItem() returns a new SingleActor each call.
 */
final class SingleActorPool extends a.a.a.a.a.ItemPool {
   final FishSpawner owner;

   SingleActorPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object newItem() {
      return new SingleActor();
   }
}
