package unnamed;

/**
 * One-method interface that answers, as a boolean, whether something is available.
 */
public interface AvailabilityCheck {
    boolean isAvailable();
}
