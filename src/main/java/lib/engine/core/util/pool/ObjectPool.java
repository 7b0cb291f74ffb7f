/*
 * obtain() hands out a free item, or builds one through the subclass's create().
 */
package lib.engine.core.util.pool;

/**
 * The pool under create/obtain names.
 */
public abstract class ObjectPool extends a.a.a.a.a.ItemPool {

    protected abstract Object create();

    @Override
    protected final Object newItem() {
        return create();
    }

    public final Object obtain() {
        return take();
    }
}
