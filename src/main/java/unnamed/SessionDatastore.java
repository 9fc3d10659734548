package unnamed;

public interface SessionDatastore {
    Companion COMPANION = Companion.INSTANCE;

    String getSessionId();

    void setSessionId(String sessionId);

    final class Companion {
        public static final SessionDatastore.Companion INSTANCE = new SessionDatastore.Companion();

        public final SessionDatastore getDatastore() {
            return FirebaseAccess.getApp(FirebaseEntry.INSTANCE).get(SessionDatastore.class);
        }
    }
}
