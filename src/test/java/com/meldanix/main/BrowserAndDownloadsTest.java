/*
 * Tests drive the in-app browser and the download screen against a loopback HTTP server that is
 * built fresh for each test. setUp binds the server to a free port and serves the shared body
 * field for every path, counting each request. The hold flag and the two latches let a test
 * release a response in three stages, so partial progress can be seen on screen. The open helpers
 * build an activity and drain the main looper before the test asserts. tearDown pauses every task
 * in the DownloadManager singleton and opens both latches before stopping the server, so no held
 * handler or running download reaches the next test.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.View.CustomWebView;
import com.meldanix.main.View.Html5WebView;
import com.meldanix.main.activity.DownloadManagerActivity;
import com.meldanix.main.adapter.holder.DownloadViewHolder;
import com.meldanix.main.fragment.WebFragment;
import com.sun.net.httpserver.HttpServer;
import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DownloadManager;
import unnamed.DownloadTask;

/**
 * The in-app browser (WebActivity with a WebFragment in its CoverFragmentManager) and the download manager screen.
 * Files come from a local HTTP server on 127.0.0.1. The WebActivity is never destroyed: its onDestroy kills the process.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserAndDownloadsTest extends AppTestBase {
    /**
     * 64 KiB divides by four, so each quarter the held handler writes is exactly 16384 bytes and
     * the two halves are 32768 bytes each.
     */
    static final int SIZE = 64 * 1024;

    HttpServer server;
    ExecutorService executor;
    /**
     * Shared by every handler thread, so it is atomic; the pause test reads it to show that
     * pausing opened no second connection.
     */
    final AtomicInteger hits = new AtomicInteger();
    /**
     * A latch opens only once and stays open for the rest of the test, so any later held request
     * sends its second quarter without waiting.
     */
    final CountDownLatch more = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    // while true, each request sends a quarter of the file, the second quarter after more, the rest after release
    volatile boolean hold;
    /**
     * Handler threads read this field, so it is volatile; a test may swap in a smaller body before
     * it starts a download.
     */
    volatile byte[] body = body(SIZE);

    /**
     * Fills the array with the repeating lowercase alphabet, so index 0 holds 'a' and index 27
     * holds 'b'; a size of 0 gives an empty array.
     */
    static byte[] body(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) ('a' + i % 26);
        }
        return bytes;
    }

    @Before
    public void setUp() throws Exception {
        executor = Executors.newCachedThreadPool();
        // Port 0 lets the system pick any free port, which url later reads back; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each request its own thread, so a handler blocked on a latch cannot
        // hold up the next request.
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Read once per request, so the header length and the bytes written come from the same
            // array even if a test swaps the field meanwhile.
            byte[] bytes = body;
            try (OutputStream out = exchange.getResponseBody()) {
                // The full length goes out before any byte, so the client knows the total size
                // while the body is still held back.
                exchange.sendResponseHeaders(200, bytes.length);
                if (hold) {
                    out.write(bytes, 0, bytes.length / 4);
                    out.flush();
                    // Each await gives up after 30 seconds, so a handler finishes even when a test
                    // never counts down. With 65536 bytes it sends 0 to 16383 first, then 16384 to
                    // 32767.
                    more.await(30, TimeUnit.SECONDS);
                    out.write(bytes, bytes.length / 4, bytes.length / 4);
                    out.flush();
                    release.await(30, TimeUnit.SECONDS);
                    // The last write takes length minus half so odd sizes lose no byte: for 5
                    // bytes the writes cover 1, 1 and then 3 bytes from offset 2.
                    out.write(bytes, bytes.length / 2, bytes.length - bytes.length / 2);
                } else {
                    out.write(bytes);
                }
            } catch (Exception e) {
                // the client went away (a paused download)
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop running downloads so that no late event reaches the next test
        for (DownloadTask task : DownloadManager.getInstance().tasks.values()) {
            // The DownloadManager singleton outlives each test, so its tasks are paused here, not
            // just dropped with the activities.
            task.pause();
        }
        // Opening both latches lets any handler still waiting write out and return before the
        // server stops.
        more.countDown();
        release.countDown();
        server.stop(0);
        // shutdownNow interrupts handler threads that are still blocked.
        executor.shutdownNow();
    }

    String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * setup runs the activity through create, start and resume; the looper drain then runs work
     * the fragment posted, such as the first load, before the caller asserts.
     */
    static WebActivity openBrowser(String url) {
        Intent intent = new Intent(AppContext.getAppContext(), WebActivity.class).putExtra("", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static ShadowWebView shadowWeb(WebFragment fragment) {
        // Unwraps the fragment's web view wrapper to reach the platform WebView whose shadow
        // records loads and listeners.
        return Shadows.shadowOf(fragment.webView.getWebView());
    }

    static DownloadManagerActivity openDownloads() {
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Rows exist as children only after layout, so layOut runs when the wanted index is not yet a
     * child; the holder is read from the row view's tag.
     */
    static DownloadViewHolder row(DownloadManagerActivity activity, int index) {
        RecyclerView list = activity.recyclerView;
        if (list.getChildCount() <= index) {
            layOut(list);
        }
        return (DownloadViewHolder) list.getChildAt(index).getTag();
    }

    static WebResourceRequest linkTap(String url) {
        // Mimics a tapped link: a main-frame GET with a user gesture, no redirect and no headers,
        // as the WebViewClient would receive it.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    // ---- jobs ----

    @Test
    public void browserLoadsTheUrlAndHandsADownloadToTheDownloadManager() throws Exception {
        String page = url("page.html");
        WebActivity activity = openBrowser(page);

        WebFragment fragment = (WebFragment) activity.getFragmentController().getTopFragment();
        assertNotNull(fragment);
        assertEquals(page, activity.url);
        assertEquals(page, shadowWeb(fragment).getLastLoadedUrl());
        // The refresh indicator stays on until the page finishes or fails, which the load failure
        // test relies on.
        assertTrue(fragment.webView.isRefreshing());
        // no title bar asked for: it is hidden
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.web_fragment_title_bar).getVisibility());

        // the page starts a download: the file goes to the download manager
        String file = url("file.bin");
        // Calls the listener the fragment registered, as a page would; the task is then looked up
        // by the same URL it was started with.
        shadowWeb(fragment).getDownloadListener().onDownloadStart(file, "agent", "", "application/octet-stream", SIZE);
        DownloadTask task = DownloadManager.getInstance().getTask(file);
        assertNotNull(task);
        assertEquals("file.bin", task.fileName);
    }

    @Test
    public void downloadScreenShowsProgressPausesAndResumesFromTheStart() throws Exception {
        // Set before the download starts so that its very first response is held back.
        hold = true;
        String file = url("big.bin");
        AppHelper.startDownload(file);
        DownloadManagerActivity activity = openDownloads();

        assertEquals(View.GONE, activity.findViewById(R.id.download_no_task).getVisibility());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        DownloadViewHolder holder = row(activity, 0);
        assertEquals("big.bin", holder.fileNameView.getText().toString());
        assertEquals(text(R.string.app_pause), holder.actionButton.getText().toString());
        DownloadTask task = DownloadManager.getInstance().getTask(file);
        // The first flush sends SIZE / 4, which is 16384 bytes.
        waitFor(() -> task.downloadedSize == SIZE / 4);
        // 600 ms later the second quarter arrives; the progress reaches the row through message 1002
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        more.countDown();
        // After the second quarter, 32768 of 65536 bytes are in, which is 50 percent.
        waitFor(() -> holder.progressBar.getProgress() == 50);
        assertEquals(1, task.status);

        holder.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, task.status);
        assertEquals(text(R.string.app_continue), holder.actionButton.getText().toString());
        assertTrue(holder.fileSpeedView.getText().toString().startsWith(text(R.string.app_paused) + " "));
        // One hit shows that pausing only dropped the open connection and started no new request.
        assertEquals(1, hits.get());

        // continue: the file is fetched again from its first byte
        holder.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, task.status);
        assertEquals(text(R.string.app_pause), holder.actionButton.getText().toString());
        // The bar drops to 0 instead of staying at 50, since nothing fetched before the pause is
        // kept.
        assertEquals(0, holder.progressBar.getProgress());
        // (finishing from here crashes: the row's callback opens the file through FileProvider authority "")
    }

    // ---- rules the jobs rest on ----

    @Test
    public void backStepsThroughThePageHistory() {
        String first = url("a.html");
        String second = url("b.html");
        WebActivity activity = openBrowser(first);
        WebFragment fragment = (WebFragment) activity.getFragmentController().getTopFragment();
        ShadowWebView web = shadowWeb(fragment);
        // Two entries make one goBack possible; after it the shadow's current entry is the first
        // page.
        web.pushEntryToHistory(first);
        web.pushEntryToHistory(second);

        // the activity's back first asks for a service under a hidden name (none here), then hands on to the fragment
        assertTrue(fragment.onBackPressed());
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(first, fragment.webView.getWebView().getOriginalUrl());

        // no history left: the fragment leaves back to its container
        assertFalse(fragment.onBackPressed());
        // The count stays at 1: with no earlier entry the fragment returns false without calling
        // goBack.
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void pageThatFailsToLoadStopsTheRefreshCircle() {
        WebActivity activity = openBrowser(url("a.html"));
        WebFragment fragment = (WebFragment) activity.getFragmentController().getTopFragment();
        CustomWebView webView = fragment.webView.getWebView();
        // Reports a load error to the fragment's WebViewClient; it must turn off the refresh
        // indicator that was switched on when loading began.
        Shadows.shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", url("a.html"));
        assertFalse(fragment.webView.isRefreshing());
    }

    @Test
    public void webViewsAllowNoMixedContentNorLocationAndKeepTheUrlLoadType() {
        WebActivity activity = openBrowser(url("a.html"));
        CustomWebView webView = ((WebFragment) activity.getFragmentController().getTopFragment()).webView.getWebView();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The load type is applied through the main looper, hence the drain before it is checked.
        webView.setUrlLoadType(1);
        ShadowLooper.idleMainLooper();
        assertTrue(webView.isUrlLoadTypeOne());

        // Starts true, so the assertion proves the prompt callback was called with false rather
        // than never called.
        boolean[] allowed = {true};
        // A fresh Html5WebView is checked on its own chrome client, apart from the page's web
        // view.
        Shadows.shadowOf(new Html5WebView(activity)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://127.0.0.1/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    @Test
    public void fullscreenVideoCoversThePageUntilItIsLeft() {
        WebActivity activity = openBrowser(url("a.html"));
        CustomWebView webView = ((WebFragment) activity.getFragmentController().getTopFragment()).webView.getWebView();
        WebChromeClient chrome = Shadows.shadowOf(webView).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        // The flag records that hiding the view calls back the callback handed in here.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, webView.getVisibility());
        // A parent shows the view was attached to the activity's layout while the page was hidden.
        assertNotNull(video.getParent());

        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void linkTapInThePageOpensAnotherWebFragmentOverIt() {
        WebActivity activity = openBrowser(url("a.html"));
        WebFragment first = (WebFragment) activity.getFragmentController().getTopFragment();
        CustomWebView webView = first.webView.getWebView();

        // no app takes the link: it opens in a new page, whose address is the intent's "" extra (none)
        boolean handled = Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, linkTap(url("b.html")));
        ShadowLooper.idleMainLooper();
        assertTrue(handled);
        // Two records mean the new fragment was pushed over the first one, not put in its place.
        assertEquals(2, activity.getFragmentController().getRecordCount());
        WebFragment second = (WebFragment) activity.getFragmentController().getTopFragment();
        assertNotSame(first, second);
        assertNull(second.url);
        assertNull(shadowWeb(second).getLastLoadedUrl());
        // The first web view keeps its own last address, so the link was not loaded in place.
        assertEquals(url("a.html"), Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void finishedFileTapReportsItCorruptedAndDeletesIt() throws Exception {
        // with no task the screen shows its note, and takes the updates of a download started meanwhile
        ActivityController<DownloadManagerActivity> emptyScreen = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        assertEquals(View.VISIBLE, emptyScreen.get().findViewById(R.id.download_no_task).getVisibility());

        // A 600-byte body lets the download finish without holding; the row later shows this size
        // as its text.
        body = body(600);
        String file = url("notes.txt");
        AppHelper.startDownload(file);
        DownloadTask task = DownloadManager.getInstance().getTask(file);
        waitFor(() -> task.status == 4);
        // Tearing this screen down leaves only the screen built below to receive updates.
        emptyScreen.pause().stop().destroy();

        DownloadManagerActivity activity = openDownloads();
        DownloadViewHolder holder = row(activity, 0);
        assertEquals(text(R.string.app_open), holder.actionButton.getText().toString());
        assertEquals(View.GONE, holder.progressBar.getVisibility());
        assertEquals("600", holder.fileSpeedView.getText().toString());

        // every name ends with "": the file is read as an APK, which it is not
        holder.actionButton.performClick();
        // Reads the most recent dialog from Robolectric; the cast fails if a different kind of
        // dialog was shown.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.file_corrupted), dialog.titleView.getText().toString());
        assertEquals(text(R.string.file_corrupted_tips), dialog.messageView.getText().toString());
        assertEquals(text(R.string.app_make_sure), dialog.positiveButton.getText().toString());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());

        // the file is gone: a tap downloads it again; the server is down, so it fails and shows as paused
        server.stop(0);
        holder.actionButton.performClick();
        // Waits for the state the failed restart leaves the task in, before the row is checked.
        waitFor(() -> task.status == -1);
        assertEquals(text(R.string.app_continue), holder.actionButton.getText().toString());
        assertEquals(View.VISIBLE, holder.progressBar.getVisibility());
        assertTrue(holder.fileSpeedView.getText().toString().startsWith(text(R.string.app_paused) + " "));
    }
}
