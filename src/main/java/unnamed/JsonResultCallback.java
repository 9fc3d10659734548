/*
 * Only onSuccess is required. onFailure forwards to onError, which forwards to onFailed, which
 * does nothing by default.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResultCallback {
    void onSuccess(JSONObject data);

    default void onFailure(int code, String message) {
        onError(code, message);
    }

    default void onError(int code, String message) {
        onFailed(code, message);
    }

    default void onFailed(int code, String message) {
    }
}
