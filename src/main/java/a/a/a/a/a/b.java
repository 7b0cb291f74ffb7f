package a.a.a.a.a;

import java.util.ArrayList;

/**
 * Pool with a factory hook: b() hands out a free item, or a new one from a(), and re-arms it with
 * d(). An item goes back through its own c().
 */
public abstract class b {
    private final ArrayList<c> free;

    public b() {
        this(16);
    }

    public b(int capacity) {
        free = new ArrayList<c>(capacity);
    }

    /** Builds a new item; every product is a c. */
    protected abstract Object a();

    public final Object b() {
        final c item = free.isEmpty() ? (c) a() : free.remove(free.size() - 1);
        item.pool = this;
        item.d();
        return item;
    }

    final void c(c item) {
        free.add(item);
    }
}
