package a.a.a.a.a;

import java.util.ArrayList;

/**
 * Pool with a factory hook: take() hands out a free item, or a new one from newItem(), and re-arms
 * it with onObtain(). An item goes back through its own returnToPool().
 */
public abstract class ItemPool {
    private final ArrayList<PoolItem> free;

    public ItemPool() {
        this(16);
    }

    public ItemPool(int capacity) {
        free = new ArrayList<PoolItem>(capacity);
    }

    /** Builds a new item; every product is a PoolItem. */
    protected abstract Object newItem();

    public final Object take() {
        final PoolItem item = free.isEmpty() ? (PoolItem) newItem() : free.remove(free.size() - 1);
        item.pool = this;
        item.onObtain();
        return item;
    }

    final void putBack(PoolItem item) {
        free.add(item);
    }
}
