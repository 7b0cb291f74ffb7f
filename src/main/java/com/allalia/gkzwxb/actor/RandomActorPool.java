package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; newItem() returns a new RandomActor each call.
 */
final class RandomActorPool extends a.a.a.a.a.ItemPool {
   final FishSpawner owner;

   RandomActorPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object newItem() {
      return new RandomActor();
   }
}
