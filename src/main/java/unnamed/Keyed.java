package unnamed;

/**
 * Something with a key (KeyEquality).
 */
public interface Keyed {
    Object getKey();
}
