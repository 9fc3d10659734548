/*
 * Delivers a finished task result to the listener kept in a holder, doing both the check and the
 * call while holding the holder's lock.
 */
package unnamed;

public final class ListenerDispatchRunnable implements Runnable {
    public final ListenerHolder holder;
    public final TaskResult result;

    public ListenerDispatchRunnable(ListenerHolder holder, TaskResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        // The null check and the call sit under one lock, so code that takes the same lock cannot
        // clear the listener between them.
        synchronized (ListenerHolder.getLock(this.holder)) {
            if (ListenerHolder.getListener(this.holder) != null) {
                ListenerHolder.getListener(this.holder).onComplete(this.result);
            }
        }
    }
}
