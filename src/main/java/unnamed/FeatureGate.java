package unnamed;

/**
 * Feature switch the Google measurement fragments check (DeferredCacheTask).
 */
public abstract class FeatureGate {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
