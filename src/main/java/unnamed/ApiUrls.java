package unnamed;

import com.meldanix.main.util.Signature;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiUrls {
    public static String cachedBaseUrl;
    public static final String apiKeyParam;
    public static final String deviceParam;
    public static final String localeParam;
    public static final String tokenParam;
    public static final String flavorName;
    public static String fallbackUrl;
    // the API root of a build without a fixed host: the system property loop.api.root
    public static String defaultChannel = System.getProperty("loop.api.root", "");

    static {
        apiKeyParam = StringDecoder.decode("", "");
        tokenParam = StringDecoder.decode("", "");
        deviceParam = StringDecoder.decode("", "");
        localeParam = StringDecoder.decode("", "");
        flavorName = BuildFlags.flavor;
        cachedBaseUrl = StringDecoder.decode("", "");
        if (BuildFlags.useFixedHost) {
            cachedBaseUrl = StringDecoder.decode("", "") + flavorName;
        }
        fallbackUrl = StringDecoder.decode("", "");
    }

    public static Map buildSignedParams(Map map) {
        if (map == null) {
            return null;
        }
        AccountManager.getInstance().addAuthParams(map);
        NetworkUtils.addCommonParams(AppContext.getAppContext(), map);
        String signature = Signature.signParams(map);
        Map result = new HashMap<>();
        result.put(StringDecoder.decode("", ""), signature);
        if (!AppHelper.isBlank(AccountManager.getInstance().getSessionId())) {
            result.put(StringDecoder.decode("", ""), AccountManager.getInstance().getSessionId());
        }
        result.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return result;
    }

    public static String getBaseUrl() {
        return BuildFlags.useFixedHost ? cachedBaseUrl : AccountManager.getInstance().getPlan();
    }

    public static String getAuthUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getSyncUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getStatusUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getReportUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getBaseUrlWithPath() {
        return getBaseUrl() + StringDecoder.decode("", "");
    }

    public static String getUpdateUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getServerUrl() {
        return getBaseUrl() + StringDecoder.decode("", "");
    }

    public static String getRootUrl() {
        if (!BuildFlags.useFixedHost) {
            if (AccountManager.getInstance().getChannel().startsWith(StringDecoder.decode("", ""))) {
                return AccountManager.getInstance().getChannel();
            }
            return StringDecoder.decode("", "") + AccountManager.getInstance().getChannel();
        }
        return cachedBaseUrl;
    }

    public static String getNodeUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getListUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getDetailUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getRegisterUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getUploadUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getDownloadUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getPingUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getConfigListUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getStatsUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getTrafficUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getNotifyUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getFeedbackUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getVersionUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getAccountUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }

    public static String getPolicyUrl() {
        return getRootUrl() + StringDecoder.decode("", "");
    }
}
