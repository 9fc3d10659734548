package unnamed;

/**
 * The socket adapter factory for org.conscrypt sockets (okhttp's ConscryptSocketAdapter; AndroidTlsPlatform).
 */
public final class SecondarySocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("org.conscrypt");
        }
    }
}
