package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; newItem() returns a new CyclicActor each call.
 */
final class CyclicActorPool extends a.a.a.a.a.ItemPool {
   final FishSpawner owner;

   CyclicActorPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object newItem() {
      return new CyclicActor();
   }
}
