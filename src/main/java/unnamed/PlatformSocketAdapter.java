/*
 * TLS socket adapter that reports itself unsupported, matches no socket, configures nothing and
 * returns null for the selected protocol. The companion builds a new instance on every call.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class PlatformSocketAdapter implements TlsSocketAdapter {
    public static final Companion Companion = new Companion();

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public void configure(SSLSocket sslSocket, String hostname, List protocols) {
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    public static final class Companion {
        /**
         * Returns an adapter even though its isSupported is false.
         */
        public final TlsSocketAdapter buildIfSupported() {
            return new PlatformSocketAdapter();
        }
    }
}
