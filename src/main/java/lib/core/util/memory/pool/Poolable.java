package lib.core.util.memory.pool;

/**
 * Item of an ObjectPool; release() puts it back.
 */
public abstract class Poolable extends a.a.a.a.a.PoolItem {

    public final void release() {
        returnToPool();
    }
}
