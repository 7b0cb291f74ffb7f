package lib.core.util.memory.pool;

/**
 * The pool under allocate/acquire names; its items are Poolable.
 */
public abstract class ObjectPool extends a.a.a.a.a.ItemPool {

    public ObjectPool() {
    }

    public ObjectPool(int capacity) {
        super(capacity);
    }

    protected abstract Object allocate();

    @Override
    protected final Object newItem() {
        return allocate();
    }

    public final Object acquire() {
        return take();
    }
}
