/*
 * Holds one download's state and progress. pause() moves it to status 2, cancels its running
 * request and pushes the change through the download manager.
 */
package unnamed;

public class DownloadTask {
    public String key;
    public String fileName;
    public String path;
    /**
     * Starts at 3, and pause() acts only from 1 or 3.
     */
    public int status = 3;
    public long downloadedSize;
    public long totalSize;
    // 字节/秒
    public long speed;
    // 正在进行的下载请求
    public HttpRequest request;

    public DownloadTask(String key) {
        this.key = key;
    }

    // 0..1
    public double getProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        // Clamped to 1, so a downloadedSize above totalSize still reads as complete.
        return Math.min(1.0, (double) downloadedSize / totalSize);
    }

    // 下载线程看到状态不是 1 就停下
    public void pause() {
        if (status == 1 || status == 3) {
            status = 2;
            speed = 0;
            if (request != null) {
                request.cancel();
            }
            DownloadManager.getInstance().sendUpdate(this);
        }
    }
}
