/*
 * Only onSuccess needs an implementation: onFailure passes to onError, which passes to onFailed,
 * and onFailed does nothing unless overridden.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess();

    default void onFailure(int code, String message) {
        onError(code, message);
    }

    default void onError(int code, String message) {
        onFailed(code, message);
    }

    default void onFailed(int code, String message) {
    }
}
