package unnamed;

/**
 * Build switches kept as mutable static fields. By default the debug, trace and verbose flags are
 * off, the proxy and IPv6 are on, the MTU is 1500, and the fixed host and proxy are unused.
 */
public class BuildFlags {
    public static boolean debugEnabled = false;
    public static boolean traceEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean proxyEnabled = true;
    public static boolean useFixedHost = false;
    public static String flavor = "";
    public static boolean ipv6Enabled = true;
    public static int mtuSize = 1500;
    public static boolean customDnsEnabled = false;
    public static boolean externalBrowser = false;
    public static boolean useFixedProxy = false;
    public static String fixedProxyHost = "";
}
