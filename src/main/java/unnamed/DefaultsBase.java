package unnamed;

/**
 * Base of NonCachingDefaults: whether the defaults are cached.
 */
public abstract class DefaultsBase {
    public final boolean cached;

    public DefaultsBase(boolean cached) {
        this.cached = cached;
    }
}
