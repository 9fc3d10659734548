package unnamed;

/**
 * Callback that receives either the finished file's path or a failure message.
 */
public interface DownloadCallback {
    void onSuccess(String path);

    void onFailed(String msg);
}
