/*
 * Clears the app's static singletons, flags and counters before each test, because they outlive a
 * test in the shared JVM. It then starts a fresh BackendServer and points AccountManager at its
 * url, and stops the server after each test. waitFor, layOut and closedPort help with asynchronous
 * work, list rows and unused ports.
 */
package com.meldanix.main;

import static org.junit.Assert.fail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.fragment.CircleFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.DownloadManager;
import unnamed.LoadingDialog;
import unnamed.PrefsStore;
import unnamed.ProxyNodeManager;

/**
 * The app's singletons and the static state that tests or the app change start afresh for each test,
 * with the API root on a backend stand-in.
 */
public abstract class AppTestBase {
    /**
     * Made anew for every test, so requests recorded in one test never show up in another.
     */
    public BackendServer backend;

    @Before
    public void startApp() throws Exception {
        PrefsStore.instance = null;
        LoadingDialog.dialog = null;
        LoadingDialog.owner = null;
        AccountManager.instance = null;
        ProxyNodeManager.instance = null;
        ProxyNodeManager.regionNodes = new ConcurrentHashMap();
        // The DownloadManager instance is kept but emptied, so getTask finds only tasks the
        // current test started.
        DownloadManager.getInstance().tasks.clear();
        DownloadManager.getInstance().callbacks.clear();
        AppHelper.lastClickTime = 0;
        CircleFragment.loaded = false;
        // Holds a WeakReference to null rather than a null field, so code calling get() receives
        // null instead of throwing.
        AppContext.currentActivity = new WeakReference<>(null);
        AppContext.vpnService = null;
        AppContext.proxyAddress = null;
        AppContext.nodeFailureCount.set(0);
        AppContext.retryCount.set(0);
        // A chained assignment: false passes from right to left, so every flag listed ends up
        // false.
        AppContext.vpnRunning = AppContext.retryPending = AppContext.loginStateChanged = AppContext.expireTimeChanged
                = AppContext.proxyFlagChanged = AppContext.unread = AppContext.countdownPending = AppContext.needsRestart
                = AppContext.shouldExit = AppContext.needsLoginCheck = false;
        backend = new BackendServer(0);
        // Must come after the reset above; if set before it, the url would go to an AccountManager
        // that is then dropped.
        AccountManager.getInstance().setChannel(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition, then sleeps 20 ms and idles the main looper so posted work can
        // make it true; once 20 seconds have passed, it fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    public static String text(int resId) {
        return AppContext.getString(resId);
    }

    // measures and lays out a list on a 1080x1920 screen, so that its rows exist
    public static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs fix the list at 1080 by 1920, whatever its layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    // a port on 127.0.0.1 that nothing listens on
    public static int closedPort() throws IOException {
        // Binding port 0 lets the system pick a free loopback port, and the try block closes the
        // socket before the port is returned.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
