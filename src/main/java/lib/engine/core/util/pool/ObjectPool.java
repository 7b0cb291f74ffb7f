package lib.engine.core.util.pool;

/**
 * The pool under create/obtain names.
 */
public abstract class ObjectPool extends a.a.a.a.a.b {

    protected abstract Object create();

    @Override
    protected final Object a() {
        return create();
    }

    public final Object obtain() {
        return b();
    }
}
