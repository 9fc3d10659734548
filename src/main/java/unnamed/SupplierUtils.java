/*
 * wrap memoizes a supplier: the first get calls it, and later calls return the stored value.
 */
package unnamed;

public abstract class SupplierUtils {
    public static ValueSupplier wrap(ValueSupplier supplier) {
        return new ValueSupplier() {
            private Object value;
            private boolean done;

            @Override
            public synchronized Object get() {
                // The done flag, rather than a null check, marks completion, so a null result is
                // kept; if supplier.get throws, done stays false and the next get tries again.
                if (!this.done) {
                    this.value = supplier.get();
                    this.done = true;
                }
                return this.value;
            }
        };
    }
}
