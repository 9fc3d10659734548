package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Handler;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.LoopApplication;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide state and helpers: the application context, the activity in front, the main thread.
 */
public class AppContext {
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static volatile boolean vpnRunning;
    public static VpnService vpnService;
    public static InetSocketAddress proxyAddress;
    public static boolean retryPending;
    public static AtomicInteger retryCount = new AtomicInteger();
    public static boolean loginStateChanged;
    public static boolean expireTimeChanged;
    public static boolean proxyFlagChanged;

    public static Context getAppContext() {
        return LoopApplication.getAppContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getActivity() {
        return currentActivity.get();
    }

    // the activity in front, else the application
    public static Context getTopContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getAppContext();
    }

    // a string resource named by key, else the key itself
    public static String localize(String key) {
        int id = key == null ? 0 : getResources().getIdentifier(key, "string", getAppContext().getPackageName());
        return id == 0 ? key : getString(id);
    }

    public static void runOnUiThread(Runnable runnable) {
        LoopApplication.getInstance().getHandler().post(runnable);
    }

    // hands a message to the handler of the activity in front
    public static void sendMessage(int what) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            Handler handler = ((BaseActivity) activity).getHandler();
            handler.sendEmptyMessage(what);
        }
    }

    public static boolean isVpnRunning() {
        return vpnRunning;
    }

    public static void setVpnRunning(boolean running) {
        vpnRunning = running;
    }

    public static boolean isConnected() {
        return vpnRunning;
    }

    public static void setProxyAddress(InetSocketAddress address) {
        proxyAddress = address;
    }

    public static void onLogout() {
        loginStateChanged = true;
    }
}
