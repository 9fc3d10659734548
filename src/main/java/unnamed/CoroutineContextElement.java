package unnamed;

/**
 * An element of a kotlin coroutine context (CoroutineMarker).
 */
public interface CoroutineContextElement {
}
