/*
 * Returns the given long unchanged, with no conversion or checks.
 */
package unnamed;

public abstract class DurationValue {
    public static long create(long rawValue) {
        return rawValue;
    }
}
