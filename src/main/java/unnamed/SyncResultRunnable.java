package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The {@code SyncResultRunnable} class is an implementation of the {@code Runnable} interface and is used
 * to retrieve a result from a separate thread in a synchronized way.
 */
public final class SyncResultRunnable implements Runnable {
    public final MeasurementTracker source;
    public final AtomicReference result;

    /**
     * Constructs a new instance of the {@code SyncResultRunnable} class with the specified source and result.
     *
     * @param source the source used to retrieve the result
     * @param result the atomic reference used to store the result
     */
    public SyncResultRunnable(MeasurementTracker source, AtomicReference result) {
        this.source = source;
        this.result = result;
    }

    /**
     * Retrieves the result from the source, stores it in the result atomic reference and wakes up
     * a thread waiting on that reference.
     */
    public final void run() {
        synchronized (this.result) {
            try {
                this.result.set(this.source.getConfig().getValue(this.source.getIdentity().getId()));
            } finally {
                this.result.notify();
            }
        }

    }
}
