package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Tells the sockets of one TLS provider by their class's package (LazySocketAdapter). No provider
 * adapter ships in this build, so it makes none.
 */
public class SocketAdapterFactory {
    public final String packagePrefix;

    public SocketAdapterFactory(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    public boolean matchesSocket(SSLSocket sslSocket) {
        return sslSocket.getClass().getName().startsWith(this.packagePrefix + ".");
    }

    public TlsSocketAdapter create(SSLSocket sslSocket) {
        return null;
    }
}
