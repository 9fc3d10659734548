package unnamed;

import javax.net.ssl.X509TrustManager;

/**
 * Cleans a server's certificate chain with a trust manager (okhttp's CertificateChainCleaner; TlsPlatform).
 */
public class ChainCleaner {
    public final X509TrustManager trustManager;

    public ChainCleaner(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
