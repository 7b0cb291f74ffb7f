package lib.engine.scene.node.base;

/**
 * Root of the scene nodes, pooled like any item: reset() runs when it goes back to its pool,
 * restart() and then clearState() when a pool hands it out.
 */
public abstract class BaseNode extends a.a.a.a.a.PoolItem {

    public void reset() {
    }

    public void restart() {
    }

    public void clearState() {
    }

    @Override
    public final void onRecycle() {
        reset();
    }

    @Override
    public final void onObtain() {
        restart();
        clearState();
    }
}
