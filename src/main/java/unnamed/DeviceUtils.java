package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public abstract class DeviceUtils {
    public static final String STRING_C = StringDecoder.decode("", "");
    public static final String STRING_D = StringDecoder.decode("", "");
    public static final String STRING_E = StringDecoder.decode("", "");
    public static final String STRING_F = StringDecoder.decode("", "");
    public static final String STRING_G = StringDecoder.decode("", "");
    public static final String STRING_H = StringDecoder.decode("", "");
    public static final String STRING_I = StringDecoder.decode("", "");
    public static final String STRING_J = StringDecoder.decode("", "");
    public static final String TAG = DeviceUtils.class.getSimpleName();
    public static Uri ENDPOINT_URI = Uri.parse(StringDecoder.decode("", ""));

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getAppContext()
                .getSystemService(StringDecoder.decode("", ""));
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
