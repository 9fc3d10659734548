/*
 * Classifies the active network from ConnectivityManager into a small integer code, and adds the
 * device model and default locale to request parameter maps.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

public class NetworkUtils {

    // -1 no network, 3 Wi-Fi, 1 mobile, 2 any other
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 3;
        }
        // Any connected type other than Wi-Fi or mobile, Ethernet for example, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }

    // the device and locale every backend request carries
    public static void addCommonParams(Context context, Map map) {
        map.put(ApiUrls.deviceParam, Build.MODEL);
        // Locale's toString gives forms such as en_US, with language and country joined by an
        // underscore.
        map.put(ApiUrls.localeParam, Locale.getDefault().toString());
    }
}
