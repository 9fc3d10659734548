package com.meldanix.main;

import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.LoadingDialog;
import unnamed.PrefsStore;

/**
 * The app's singletons start afresh for each test, with the API root on a backend stand-in.
 */
public abstract class AppTestBase {
    public BackendServer backend;

    @Before
    public void startApp() throws Exception {
        PrefsStore.instance = null;
        LoadingDialog.dialog = null;
        AccountManager.instance = null;
        backend = new BackendServer(0);
        AccountManager.getInstance().setChannel(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
}
