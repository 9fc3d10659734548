package unnamed;

/**
 * Has a single method, getKey.
 */
public interface Keyed {
    Object getKey();
}
