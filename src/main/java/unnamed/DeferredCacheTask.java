package unnamed;

/**
 * A task that applies and records an entry on the tracker and, when the feature is enabled,
 * links it with the secondary entry.
 */
public final class DeferredCacheTask implements Runnable {
    public final MeasurementTracker service;
    public final TrackedEntry entry;
    public final long timestamp;
    public final boolean notifyFlag;
    public final TrackedEntry secondaryEntry;

    public DeferredCacheTask(MeasurementTracker service, TrackedEntry entry, long timestamp, boolean notifyFlag, TrackedEntry secondaryEntry) {
        this.service = service;
        this.entry = entry;
        this.timestamp = timestamp;
        this.notifyFlag = notifyFlag;
        this.secondaryEntry = secondaryEntry;
    }

    /**
     * The method that is executed in a separate thread.
     */
    public final void run() {
        this.service.applyEntry(this.entry);
        MeasurementTracker.recordEntry(this.service, this.entry, this.timestamp, false, this.notifyFlag);
        if (FeatureGate.isEnabled() && this.service.getConfig().isEnabled(ConfigFlags.ENTRY_LINKING)) {
            MeasurementTracker.linkEntries(this.service, this.entry, this.secondaryEntry);
        }

    }
}
