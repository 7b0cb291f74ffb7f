package lib.core.base.util.pool;

/**
 * Pooled item handed back with reset(): an override clears its own state and calls super.reset().
 */
public abstract class Resettable extends a.a.a.a.a.PoolItem {

    public void reset() {
        returnToPool();
    }
}
