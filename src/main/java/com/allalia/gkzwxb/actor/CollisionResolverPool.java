package com.allalia.gkzwxb.actor;

/**
 * Passes 32 to the superclass; newItem() returns a new CollisionResolver each call.
 */
final class CollisionResolverPool extends a.a.a.a.a.ItemPool {
   final FishSpawner owner;

   CollisionResolverPool(FishSpawner spawner) {
      super(32);
      this.owner = spawner;
   }

   @Override
   protected final Object newItem() {
      return new CollisionResolver();
   }
}
