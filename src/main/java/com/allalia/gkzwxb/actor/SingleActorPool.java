package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; a() returns a new SingleActor each call.
 */
final class SingleActorPool extends a.a.a.a.a.b {
   final FishSpawner owner;

   SingleActorPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object a() {
      return new SingleActor();
   }
}
