package unnamed;

public final class FeatureFlags implements ValueSupplier {
    public static FeatureFlags instance = new FeatureFlags();
    public final ValueSupplier provider = SupplierUtils.wrap(new FlagValuesFactory());

    public static boolean isPrimaryEnabled() {
        return ((FlagValues) instance.get()).isPrimaryEnabled();
    }

    public static boolean isSecondaryEnabled() {
        return ((FlagValues) instance.get()).isSecondaryEnabled();
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
