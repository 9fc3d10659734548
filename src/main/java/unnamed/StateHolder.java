package unnamed;

/**
 * Holds the delegate OwnerStateRunnable hands a state to.
 */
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
