package unnamed;

import java.util.function.Supplier;

/**
 * Makes LazyValues (HttpClientHolder).
 */
public abstract class LazyValues {
    public static LazyValue of(Supplier initializer) {
        return new LazyValue() {
            private Object value;
            private boolean done;

            @Override
            public synchronized Object getValue() {
                if (!this.done) {
                    this.value = initializer.get();
                    this.done = true;
                }
                return this.value;
            }
        };
    }
}
