/*
 * Per-socket TLS contract: report support, match a socket, configure it with a hostname and
 * protocols, and read back the selected protocol.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsSocketAdapter {
    boolean isSupported();

    boolean matches(SSLSocket sslSocket);

    void configure(SSLSocket sslSocket, String hostname, List protocols);

    String getSelectedProtocol(SSLSocket sslSocket);
}
