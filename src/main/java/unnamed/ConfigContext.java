package unnamed;

/**
 * The context AppConfigBase's holder listens to.
 */
public interface ConfigContext {
    interface ConfigListener {
    }
}
