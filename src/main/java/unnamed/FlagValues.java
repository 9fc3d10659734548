package unnamed;

/**
 * The flag values FeatureFlags reads.
 */
public interface FlagValues {
    boolean isPrimaryEnabled();

    boolean isSecondaryEnabled();
}
