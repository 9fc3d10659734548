/*
 * Result callback for an HTTP task; onEvent forwards to onResult unless an implementation
 * overrides it.
 */
package unnamed;

public interface RequestCallback {
    void onResult(HttpTask task, int code, Object data);

    default void onEvent(HttpTask task, int code, Object data) {
        onResult(task, code, data);
    }
}
