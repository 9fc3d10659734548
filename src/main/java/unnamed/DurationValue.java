package unnamed;

/**
 * Kotlin's Duration value as DurationKt makes it: the encoded long itself.
 */
public abstract class DurationValue {
    public static long create(long rawValue) {
        return rawValue;
    }
}
