package unnamed;

// An encoded duration keeps its value shifted left by one; the lowest bit is 0 for nanoseconds and 1 for milliseconds.
public abstract class DurationKt {
    public static final long accessDurationOf(long value, int unitFlag) {
        return durationOf(value, unitFlag);
    }

    public static final long accessDurationOfMillis(long millis) {
        return durationOfMillis(millis);
    }

    public static final long accessMillisToNanos(long millis) {
        return millisToNanos(millis);
    }

    public static final long durationOf(long value, int unitFlag) {
        return DurationValue.create((value << 1) + unitFlag);
    }

    public static final long durationOfMillis(long millis) {
        return DurationValue.create((millis << 1) + 1L);
    }

    public static final long durationOfNanos(long nanos) {
        return DurationValue.create(nanos << 1);
    }

    public static final long millisToNanos(long millis) {
        return millis * 1000000;
    }

    public static final long intToDuration(int value, TimeUnitKind unit) {
        NullChecks.checkParameter(unit, "unit");
        return unit.compareTo(TimeUnitKind.SECONDS) <= 0 ? durationOfNanos(UnitConversions.convert(value, unit, TimeUnitKind.NANOSECONDS)) : longToDuration(value, unit);
    }

    public static final long longToDuration(long value, TimeUnitKind unit) {
        NullChecks.checkParameter(unit, "unit");
        long maxNanosInUnit = UnitConversions.convert(4611686018426999999L, TimeUnitKind.NANOSECONDS, unit);
        if (new LongInterval(-maxNanosInUnit, maxNanosInUnit).contains(value)) {
            return durationOfNanos(UnitConversions.convert(value, unit, TimeUnitKind.NANOSECONDS));
        }
        return durationOfMillis(RangeMath.coerceIn(UnitConversions.convertSafely(value, unit, TimeUnitKind.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
    }
}
