/*
 * Pairs a completion listener with its own lock object, and static accessors expose both. The
 * listener's single callback receives a TaskResult.
 */
package unnamed;

public class ListenerHolder {
    public final Object lock = new Object();
    public Listener listener;

    public ListenerHolder(Listener listener) {
        this.listener = listener;
    }

    public static Object getLock(ListenerHolder holder) {
        return holder.lock;
    }

    public static Listener getListener(ListenerHolder holder) {
        return holder.listener;
    }

    public interface Listener {
        void onComplete(TaskResult result);
    }
}
