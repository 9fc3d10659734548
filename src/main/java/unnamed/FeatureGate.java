/*
 * Holds one global switch that stays off until code sets enabled directly.
 */
package unnamed;

public abstract class FeatureGate {
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
