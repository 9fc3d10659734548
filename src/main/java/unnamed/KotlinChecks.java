/*
 * Provides null-aware equality and a not-null check whose exception message names the expression,
 * e.g. "x must not be null".
 */
package unnamed;

public abstract class KotlinChecks {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
