package unnamed;

/**
 * An entry of MeasurementTracker (DeferredCacheTask).
 */
public class TrackedEntry {
    public TrackedEntry previous;
}
