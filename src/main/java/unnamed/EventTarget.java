package unnamed;

/**
 * The target EventDispatcher dispatches to.
 */
public interface EventTarget {
}
