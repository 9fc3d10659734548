package unnamed;

/**
 * Receives an HttpTask's events: 0 failure, 5 body text, 6 bytes, 7/8 file progress, 9 not modified, 10 headers.
 */
public interface RequestCallback {
    void onResult(HttpTask task, int code, Object data);

    default void onEvent(HttpTask task, int code, Object data) {
        onResult(task, code, data);
    }
}
