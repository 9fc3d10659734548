package unnamed;

import okhttp3.JavaNetAuthenticator;
import okhttp3.Request;

/**
 * Answers an authentication challenge with the credentials of java.net.Authenticator (okhttp3's JavaNetAuthenticator).
 */
public class SystemAuthenticator implements RequestAuthenticator {
    public final JavaNetAuthenticator authenticator = new JavaNetAuthenticator();

    public SystemAuthenticator(Object dns, int mask, Object marker) {
    }

    @Override
    public ClientRequest authenticate(HttpRoute route, HttpResponse response) {
        try {
            Request request = authenticator.authenticate(route == null ? null : route.route, response.response);
            return request == null ? null : new ClientRequest(request);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
