package unnamed;

/**
 * Flag names of MeasurementTracker's settings (DeferredCacheTask).
 */
public abstract class ConfigFlags {
    public static final String ENTRY_LINKING = "entry_linking";
}
