package unnamed;

public interface ProviderContract extends ExecutionContext.Element {
    DefaultImpl KEY = DefaultImpl.instance;

    public final class DefaultImpl implements ExecutionContext.Key {
        public static final DefaultImpl instance = new DefaultImpl();
    }
}
