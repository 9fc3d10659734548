package unnamed;

/**
 * Null checks: both methods return the value unchanged, or throw a NullPointerException with the
 * message "null reference".
 */
public abstract class Checks {
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static Object requireNonNull(Object value) {
        return checkNotNull(value);
    }
}
