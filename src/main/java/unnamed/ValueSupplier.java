package unnamed;

/**
 * A supplier of a value (FeatureFlags).
 */
public interface ValueSupplier {
    Object get();
}
