package unnamed;

/**
 * Kotlin's CoroutineContext as ProviderContract names it: its element and key types.
 */
public interface ExecutionContext {
    interface Element {
    }

    interface Key {
    }
}
