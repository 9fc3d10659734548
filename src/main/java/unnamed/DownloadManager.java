/*
 * Keeps one DownloadTask per URL key and downloads through HttpRequest into a temp file in a cache
 * directory, renaming it into the downloads directory when it is done. Request events are posted
 * to the main looper, where a listener updates the task's progress, speed and status, notifies the
 * front activity with message 1002, and calls the key's DownloadCallback. A task's status is 1
 * while a request runs, 4 after a successful rename, and -1 after a failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.meldanix.main.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {
    public static DownloadManager instance;

    /**
     * A LinkedHashMap keeps tasks in the order they were started; nothing in this class removes a
     * task.
     */
    public Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    /**
     * One callback per key: a later non-null callback replaces the earlier one, a null one keeps
     * it, and callbacks are never removed here.
     */
    public Map<String, DownloadCallback> callbacks = new HashMap<>();
    /**
     * Bound to the main looper, so every task update from the listener runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Map<String, DownloadTask> getTasks() {
        return tasks;
    }

    public DownloadTask getTask(String key) {
        return tasks.get(key);
    }

    public void addCallback(String key, DownloadCallback callback) {
        if (callback != null) {
            callbacks.put(key, callback);
        }
    }

    // 开始或继续下载; restart 为 true 时已完成的文件也重新下载
    public void start(String key, boolean restart, DownloadCallback callback) {
        addCallback(key, callback);
        DownloadTask task = tasks.get(key);
        if (task == null) {
            task = new DownloadTask(key);
            // The file name is guessed from the URL alone, with no content-disposition or MIME
            // type.
            task.fileName = URLUtil.guessFileName(key, null, null);
            task.path = new File(getDownloadDir(true), task.fileName).getPath();
            tasks.put(key, task);
        }
        // A download already in progress only picks up the new callback; no second request starts.
        if (task.status == 1) {
            return;
        }
        // A finished task whose file is still present reports success again without touching the
        // network; if the file is gone, or restart is set, the download runs again.
        if (task.status == 4 && !restart && FileUtils.exists(task.path)) {
            sendUpdate(task);
            onSuccess(task);
            return;
        }

        // HttpTask 以追加方式写文件且不续传, 所以每次从头下载;
        // 下载中写在缓存目录, 完成后才移到 task.path, 所以 task.path 存在就是下载完了
        String tempPath = new File(getDownloadDir(false), task.fileName).getPath();
        FileUtils.deleteFile(tempPath);
        // Deleting the finished copy as well means a restart, or a failure later on, leaves no
        // stale file at task.path.
        FileUtils.deleteFile(task.path);
        task.status = 1;
        task.downloadedSize = 0;
        task.speed = 0;
        HttpRequest request = new HttpRequest();
        request.setCallback(new DownloadListener(task, request, tempPath));
        // The listener compares task.request with its own request to ignore events from an older
        // request for the same task.
        task.request = request;
        sendUpdate(task);
        request.downloadToFile(key, tempPath);
    }

    // 下载完的文件放 Download 目录, 下载中的放同一存储上的缓存目录 (外部存储优先)
    public File getDownloadDir(boolean finished) {
        Context context = AppContext.getAppContext();
        File dir = finished ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : context.getExternalCacheDir();
        if (dir == null) {
            // getExternalFilesDir and getExternalCacheDir return null when external storage is
            // unavailable, so internal storage is used instead.
            dir = finished ? new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS) : context.getCacheDir();
        }
        return dir;
    }

    // 通知前台页面 (主线程)
    public void sendUpdate(DownloadTask task) {
        Activity activity = AppContext.getActivity();
        if (activity instanceof BaseActivity) {
            Handler activityHandler = ((BaseActivity) activity).getHandler();
            // The message has what 1002 and the task as obj; without a BaseActivity in front, no
            // update is sent, but the task still holds its state.
            activityHandler.sendMessage(activityHandler.obtainMessage(1002, task));
        }
    }

    public void onSuccess(DownloadTask task) {
        // The callback is looked up by key on every call, so whichever callback was registered
        // last for that key gets the result.
        DownloadCallback callback = callbacks.get(task.key);
        if (callback != null) {
            callback.onSuccess(task.path);
        }
    }

    public void onFailed(DownloadTask task, String msg) {
        DownloadCallback callback = callbacks.get(task.key);
        if (callback != null) {
            callback.onFailed(msg);
        }
    }

    // 收下载请求的事件: 8 进度, 7 完成, 0 失败; 都转到主线程处理
    public class DownloadListener implements RequestCallback {
        public final DownloadTask task;
        public final HttpRequest request;
        public final String tempPath;
        /**
         * Starting the clock when the listener is created makes the first speed sample cover the
         * time since the request began.
         */
        public long lastTime = SystemClock.elapsedRealtime();
        public long lastSize = 0;

        public DownloadListener(DownloadTask task, HttpRequest request, String tempPath) {
            this.task = task;
            this.request = request;
            this.tempPath = tempPath;
        }

        @Override
        public void onResult(HttpTask httpTask, int code, Object data) {
            // Posting means onEvent runs on the main looper, whichever thread reports the event.
            handler.post(() -> onEvent(code, data));
        }

        public void onEvent(int code, Object data) {
            // 已被暂停或重新开始的旧请求
            if (task.request != request || task.status != 1) {
                return;
            }
            switch (code) {
                case 8: {
                    ProgressInfo info = (ProgressInfo) data;
                    task.downloadedSize = info.current;
                    task.totalSize = info.total;
                    long now = SystemClock.elapsedRealtime();
                    // Speed and updates are sampled at most every 500 ms, which also keeps the
                    // divisor nonzero; for example, 250000 more bytes over 500 ms gives 250000 *
                    // 1000 / 500 = 500000 bytes per second.
                    if (now - lastTime >= 500) {
                        task.speed = (task.downloadedSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = task.downloadedSize;
                        sendUpdate(task);
                    }
                    break;
                }
                case 7: {
                    ProgressInfo info = (ProgressInfo) data;
                    task.downloadedSize = info.current;
                    // An unknown total (0 or less) is replaced by the downloaded size, so the
                    // finished task shows as complete; for example, a total of -1 with 2048 bytes
                    // downloaded becomes 2048.
                    task.totalSize = info.total > 0 ? info.total : info.current;
                    task.speed = 0;
                    task.request = null;
                    File file = new File(task.path);
                    // The downloads directory may not exist yet, above all the internal fallback,
                    // and renameTo does not create parent directories.
                    file.getParentFile().mkdirs();
                    // renameTo fails across filesystems, and then the task fails with the target
                    // path as its message.
                    if (!new File(tempPath).renameTo(file)) {
                        task.status = -1;
                        sendUpdate(task);
                        onFailed(task, task.path);
                        break;
                    }
                    task.status = 4;
                    sendUpdate(task);
                    onSuccess(task);
                    break;
                }
                case 0: {
                    task.status = -1;
                    task.speed = 0;
                    task.request = null;
                    sendUpdate(task);
                    // String.valueOf turns null data into the text "null" rather than throwing.
                    onFailed(task, String.valueOf(data));
                    break;
                }
            }
        }
    }
}
