/*
 * buildIfSupported returns null for any trust manager, so callers get no chain cleaner from this
 * class.
 */
package unnamed;

import javax.net.ssl.X509TrustManager;

public final class PlatformChainCleaner {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final ChainCleaner buildIfSupported(X509TrustManager trustManager) {
            return null;
        }
    }
}
