package unnamed;

/**
 * A provider of a value (firebase components' Provider; DeferredSetProvider).
 */
public interface Provider2<T> {
    T get();
}
