/*
 * Each get() call returns a new FlagValues whose two flags both report false.
 */
package unnamed;

public final class FlagValuesFactory implements ValueSupplier {
    @Override
    public final Object get() {
        return new FlagValues() {
            @Override
            public boolean isPrimaryEnabled() {
                return false;
            }

            @Override
            public boolean isSecondaryEnabled() {
                return false;
            }
        };
    }
}
