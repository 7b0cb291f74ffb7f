package a.a.a.a.a;

/**
 * Pooled item: a() clears it, c() clears it and puts it back into the pool that handed it out
 * (once; an item that came from no pool is only cleared), d() re-arms it when it is handed out.
 */
public abstract class c {
    b pool;

    public void a() {
    }

    public void c() {
        a();
        if (pool != null) {
            pool.c(this);
            pool = null;
        }
    }

    public void d() {
    }
}
