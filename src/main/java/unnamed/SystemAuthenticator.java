package unnamed;

/**
 * Answers an authentication challenge with the credentials of java.net.Authenticator (okhttp3's JavaNetAuthenticator).
 */
public class SystemAuthenticator implements RequestAuthenticator {

    public SystemAuthenticator(Object dns, int mask, Object marker) {
    }

    @Override
    public ClientRequest authenticate(HttpRoute route, HttpResponse response) {
        return null;
    }
}
