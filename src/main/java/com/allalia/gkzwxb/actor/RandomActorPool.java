package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; a() returns a new RandomActor each call.
 */
final class RandomActorPool extends a.a.a.a.a.b {
   final FishSpawner owner;

   RandomActorPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object a() {
      return new RandomActor();
   }
}
