package unnamed;

import javax.net.ssl.X509TrustManager;

/**
 * The platform's certificate chain cleaner (okhttp's AndroidCertificateChainCleaner; AndroidTlsPlatform).
 * Not built here, so the platform's default cleaner is used.
 */
public final class PlatformChainCleaner {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final ChainCleaner buildIfSupported(X509TrustManager trustManager) {
            return null;
        }
    }
}
