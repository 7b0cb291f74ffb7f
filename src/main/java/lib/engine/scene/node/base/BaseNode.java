package lib.engine.scene.node.base;

/**
 * Root of the scene nodes, pooled like any item: reset() runs when it goes back to its pool,
 * restart() and then clearState() when a pool hands it out.
 */
public abstract class BaseNode extends a.a.a.a.a.c {

    public void reset() {
    }

    public void restart() {
    }

    public void clearState() {
    }

    @Override
    public final void a() {
        reset();
    }

    @Override
    public final void d() {
        restart();
        clearState();
    }
}
