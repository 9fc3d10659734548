/*
 * Matches an SSLSocket by the package of its runtime class; create returns null.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public class SocketAdapterFactory {
    public final String packagePrefix;

    public SocketAdapterFactory(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    public boolean matchesSocket(SSLSocket sslSocket) {
        // The dot after the prefix stops partial matches: prefix a.b matches a.b.Impl but not
        // a.bc.Impl.
        return sslSocket.getClass().getName().startsWith(this.packagePrefix + ".");
    }

    public TlsSocketAdapter create(SSLSocket sslSocket) {
        return null;
    }
}
