/*
 * Marker interface that adds no members to the coroutine context element type.
 */
package unnamed;

public interface CoroutineMarker extends CoroutineContextElement {
}
