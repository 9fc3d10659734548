/*
 * Static, process-wide state and shortcuts for the app: the front activity held weakly, VPN and UI
 * flags shared across screens, and helpers for resources, toasts, dialogs and the VPN service.
 * getTopContext and sendMessage both read the weak activity reference, so once that activity is
 * gone they fall back to the application context or do nothing. VPN start and stop reach
 * LoopVPNService only as intent actions sent through startService.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meldanix.main.BaseActivity;
import com.meldanix.main.LoopApplication;
import com.meldanix.main.LoopVPNService;
import com.meldanix.main.activity.ChargeActivity;
import com.meldanix.main.activity.LoginActivity;
import com.xyzcloop.main.R;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class AppContext {
    /**
     * A weak reference lets a finished activity be garbage-collected; it starts empty, so
     * getActivity returns null until setActivity is called.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Volatile so a change made on one thread is seen by readers on others without locking;
     * isVpnRunning, isConnected and shouldKillOnExit all read this one flag.
     */
    public static volatile boolean vpnRunning;
    public static LoopVPNService vpnService;
    // node failures seen by the tunnel since the last good read
    public static AtomicInteger nodeFailureCount = new AtomicInteger();
    public static InetSocketAddress proxyAddress;
    public static boolean retryPending;
    public static AtomicInteger retryCount = new AtomicInteger();
    /**
     * Flags set here and read elsewhere: onLogout sets loginStateChanged and refresh sets
     * needsRestart.
     */
    public static boolean loginStateChanged;
    public static boolean expireTimeChanged;
    public static boolean proxyFlagChanged;
    public static boolean unread;
    public static boolean countdownPending;
    public static boolean needsRestart;
    public static boolean shouldExit;
    public static boolean needsLoginCheck;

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
        // getIdentifier returns 0 when no string resource has that name, and a null key skips the
        // lookup; for example, a key with no matching resource comes back unchanged, and null
        // comes back as null.
        int id = key == null ? 0 : getResources().getIdentifier(key, "string", getAppContext().getPackageName());
        return id == 0 ? key : getString(id);
    }

    // false, with a toast, when there is no network
    public static boolean checkNetwork(Context context) {
        // A network type of -1 counts as no network; any other value passes without a toast.
        if (NetworkUtils.getNetworkType(context) != -1) {
            return true;
        }
        Toast.makeText(context, R.string.tip_online_internet_error, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void openUrl(Activity activity, String url) {
        AppHelper.openWebPage(activity, url);
    }

    // a customer-service message not read yet
    public static boolean hasCustomerServiceMessage() {
        return unread;
    }

    public static void setUnread(boolean value) {
        unread = value;
    }

    public static void closeActivity(Activity activity) {
        activity.finish();
    }

    public static void openFeedback(Activity activity) {
        // The unread flag is cleared before the chat screen opens, so hasCustomerServiceMessage
        // reports false from then on; the account token is passed as the customized id.
        unread = false;
        activity.startActivity(new MQIntentBuilder(activity).setCustomizedId(AccountManager.getInstance().getToken()).build());
    }

    // the launcher entry changed: the main screen restarts
    public static void refresh() {
        needsRestart = true;
    }

    public static boolean isPremium() {
        return AccountManager.getInstance().isPremium();
    }

    // leaving the main screen ends the process, except while the VPN service in it is connected
    public static boolean shouldKillOnExit() {
        // Returns exactly what isConnected returns; no other connection state is checked.
        return isConnected();
    }

    public static void handleLogout() {
        AccountManager.getInstance().logout();
    }

    public static void disconnect() {
        // The intent carries only the stop action and no extras, so the service has to act on the
        // action alone.
        getAppContext().startService(new Intent(getAppContext(), LoopVPNService.class).setAction(LoopVPNService.stopAction));
    }

    public static void reconnectVpn() {
        // Same pattern as disconnect, with the start action.
        getAppContext().startService(new Intent(getAppContext(), LoopVPNService.class).setAction(LoopVPNService.startAction));
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void showLoginDialog(Activity activity) {
        // The login, premium and subscribe dialogs all go through showDialog; the premium and
        // subscribe dialogs both lead to ChargeActivity.
        showDialog(activity, R.string.login_dialog_content, LoginActivity.class);
    }

    public static void showPremiumDialog(Activity activity) {
        showDialog(activity, R.string.premium_dialog_content, ChargeActivity.class);
    }

    public static void showSubscribeDialog(Activity activity) {
        showDialog(activity, R.string.subscribe_dialog_content, ChargeActivity.class);
    }

    // asks first, then opens the page that answers it
    public static void showDialog(Activity activity, int messageId, Class<?> target) {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.setMessage(messageId);
        // Setting cancel text is what makes ConfirmDialog show its cancel button, which by default
        // only dismisses.
        dialog.setCancelText(R.string.app_cancel);
        // This listener replaces the dialog's default dismiss-only listener, so it has to dismiss
        // the dialog itself before starting the target screen.
        dialog.setOnPositiveButtonClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, target));
        });
        dialog.show();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts to the application handler, so the runnable runs later even when this is
        // called on the UI thread.
        LoopApplication.getInstance().getHandler().post(runnable);
    }

    // hands a message to the handler of the activity in front
    public static void sendMessage(int what) {
        Activity activity = getActivity();
        // With no activity, or one that is not a BaseActivity, the message is dropped silently.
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
