package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; a() returns a new CollisionResolver each call.
 */
final class CollisionResolverPool extends a.a.a.a.a.b {
   final FishSpawner owner;

   CollisionResolverPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object a() {
      return new CollisionResolver();
   }
}
