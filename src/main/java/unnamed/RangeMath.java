/*
 * Clamps a long into an inclusive range and rejects a range whose minimum exceeds its maximum; for
 * 0..10, 15 gives 10 and -3 gives 0.
 */
package unnamed;

public abstract class RangeMath {
    public static long coerceIn(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
        return value < minimum ? minimum : Math.min(value, maximum);
    }
}
