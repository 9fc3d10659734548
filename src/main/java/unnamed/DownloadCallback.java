package unnamed;

/**
 * 下载结束的回调 (主线程)
 */
public interface DownloadCallback {
    void onSuccess(String path);

    void onFailed(String msg);
}
