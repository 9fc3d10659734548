/*
 * Applies a captured boolean to the holder's delegate when run; the delegate is looked up at run
 * time, not when the runnable is built.
 */
package unnamed;

public final class OwnerStateRunnable implements Runnable {
    public final StateHolder owner;
    public final boolean state;

    public OwnerStateRunnable(StateHolder owner, boolean state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        StateHolder.getDelegate(this.owner).applyState(this.state);
    }
}
