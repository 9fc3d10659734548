package unnamed;

import javax.net.ssl.X509TrustManager;

/**
 * Holds the X509TrustManager passed at construction; it has no other behavior.
 */
public class ChainCleaner {
    public final X509TrustManager trustManager;

    public ChainCleaner(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
