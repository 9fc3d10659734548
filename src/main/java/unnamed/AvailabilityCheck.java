package unnamed;

/**
 * Tells whether a service can be used (SessionGuard).
 */
public interface AvailabilityCheck {
    boolean isAvailable();
}
