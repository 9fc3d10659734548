/*
 * Returns a new LazyValue, which has no members, on each call.
 */
package unnamed;

import java.util.function.Supplier;

public abstract class LazyValues {
    public static LazyValue of(Supplier initializer) {
        return new LazyValue() {
        };
    }
}
