/*
 * authenticate returns null for every route and response, and the constructor keeps none of its
 * arguments.
 */
package unnamed;

public class SystemAuthenticator implements RequestAuthenticator {

    public SystemAuthenticator(Object dns, int mask, Object marker) {
    }

    @Override
    public ClientRequest authenticate(HttpRoute route, HttpResponse response) {
        return null;
    }
}
