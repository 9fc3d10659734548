package unnamed;

/**
 * Abstract base holding one final cached flag set at construction.
 */
public abstract class DefaultsBase {
    public final boolean cached;

    public DefaultsBase(boolean cached) {
        this.cached = cached;
    }
}
