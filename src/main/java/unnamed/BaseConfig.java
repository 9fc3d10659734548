package unnamed;

/**
 * Abstract base that holds one final key object set at construction.
 */
public abstract class BaseConfig {
    public final Object key;

    public BaseConfig(Object key) {
        this.key = key;
    }
}
