package unnamed;

public abstract class UnitConversions {
    /**
     * Converts without bounds: to a smaller unit it multiplies (and may overflow).
     */
    public static long convert(long value, TimeUnitKind from, TimeUnitKind to) {
        long fromNanos = from.timeUnit.toNanos(1L);
        long toNanos = to.timeUnit.toNanos(1L);
        // Uses nanos per unit: SECONDS to MILLISECONDS multiplies by 1000000000 / 1000000 = 1000,
        // and the reverse divides by 1000, truncating.
        return fromNanos >= toNanos ? value * (fromNanos / toNanos) : value / (toNanos / fromNanos);
    }

    /**
     * Converts, saturating at Long.MIN_VALUE and Long.MAX_VALUE.
     */
    public static long convertSafely(long value, TimeUnitKind from, TimeUnitKind to) {
        return to.timeUnit.convert(value, from.timeUnit);
    }
}
