package unnamed;

/**
 * Base of ResponseListener.
 */
public interface BaseListener {
}
