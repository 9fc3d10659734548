package unnamed;

/**
 * Empty interface that nests an empty ConfigListener interface.
 */
public interface ConfigContext {
    interface ConfigListener {
    }
}
