package unnamed;

public interface RequestAuthenticator {
    Companion COMPANION = Companion.INSTANCE;
    RequestAuthenticator NONE = new Companion.NoOpAuthenticator();
    RequestAuthenticator DEFAULT = new SystemAuthenticator(null, 1, null);

    ClientRequest authenticate(HttpRoute route, HttpResponse response);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        public static final class NoOpAuthenticator implements RequestAuthenticator {
            @Override
            public ClientRequest authenticate(HttpRoute route, HttpResponse response) {
                return null;
            }
        }
    }
}
