package lib.core.util.memory.pool;

/**
 * The pool under allocate/acquire names; its items are Poolable.
 */
public abstract class ObjectPool extends a.a.a.a.a.b {

    public ObjectPool() {
    }

    public ObjectPool(int capacity) {
        super(capacity);
    }

    protected abstract Object allocate();

    @Override
    protected final Object a() {
        return allocate();
    }

    public final Object acquire() {
        return b();
    }
}
