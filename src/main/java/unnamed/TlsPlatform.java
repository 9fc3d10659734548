/*
 * Base TLS hooks with permissive defaults: configuring a socket does nothing, no negotiated
 * protocol is reported, cleartext is allowed for every hostname, and the certificate chain cleaner
 * wraps the given trust manager.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public abstract class TlsPlatform {
    public static final PlatformInfo COMPANION = new PlatformInfo();

    public void configureTlsSocket(SSLSocket sslSocket, String hostname, List protocols) {
    }

    public String selectProtocol(SSLSocket sslSocket) {
        return null;
    }

    public ChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        return new ChainCleaner(trustManager);
    }

    public boolean isCleartextTrafficPermitted(String hostname) {
        return true;
    }

    public static final class PlatformInfo {
        public final boolean isAndroid() {
            // Calling equals on the literal means a missing java.vm.name property yields false
            // rather than a NullPointerException.
            return "Dalvik".equals(System.getProperty("java.vm.name"));
        }
    }
}
