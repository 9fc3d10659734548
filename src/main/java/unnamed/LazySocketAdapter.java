/*
 * Stands in for a TLS socket adapter that a factory creates on first use. configure and
 * getSelectedProtocol get the delegate through getDelegate, which creates it once the factory
 * matches a socket. They skip the work while no delegate exists.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazySocketAdapter implements TlsSocketAdapter {
    public final SocketAdapterFactory factory;
    public TlsSocketAdapter delegate;

    public LazySocketAdapter(SocketAdapterFactory factory) {
        this.factory = factory;
    }

    @Override
    public boolean isSupported() {
        // Reports support unconditionally; whether a socket is handled is decided by matches.
        return true;
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        return this.factory.matchesSocket(sslSocket);
    }

    @Override
    public void configure(SSLSocket sslSocket, String hostname, List protocols) {
        TlsSocketAdapter adapter = getDelegate(sslSocket);
        if (adapter != null) {
            adapter.configure(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        TlsSocketAdapter adapter = getDelegate(sslSocket);
        // Null when no delegate could be made.
        return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
    }

    public synchronized TlsSocketAdapter getDelegate(SSLSocket sslSocket) {
        // Synchronized so that concurrent first calls create a single delegate. Once set, it is
        // reused for later sockets, whether they match or not.
        if (this.delegate == null && this.factory.matchesSocket(sslSocket)) {
            this.delegate = this.factory.create(sslSocket);
        }
        return this.delegate;
    }
}
