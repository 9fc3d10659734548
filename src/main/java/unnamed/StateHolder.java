/*
 * Holds a Delegate that takes a boolean through applyState; the static getter reads the delegate
 * from a given holder.
 */
package unnamed;

public class StateHolder {
    public Delegate delegate;

    public StateHolder(Delegate delegate) {
        this.delegate = delegate;
    }

    public static Delegate getDelegate(StateHolder holder) {
        return holder.delegate;
    }

    public interface Delegate {
        void applyState(boolean state);
    }
}
