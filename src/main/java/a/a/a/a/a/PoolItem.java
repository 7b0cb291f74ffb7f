package a.a.a.a.a;

/**
 * Pooled item: onRecycle() clears it, returnToPool() clears it and puts it back into the pool that
 * handed it out (once; an item that came from no pool is only cleared), onObtain() re-arms it when
 * it is handed out.
 */
public abstract class PoolItem {
    ItemPool pool;

    public void onRecycle() {
    }

    public void returnToPool() {
        onRecycle();
        if (pool != null) {
            pool.putBack(this);
            pool = null;
        }
    }

    public void onObtain() {
    }
}
