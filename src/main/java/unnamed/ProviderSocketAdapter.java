package unnamed;

/**
 * The socket adapter factory for com.google.android.gms.org.conscrypt sockets (okhttp's AndroidSocketAdapter's Play-provider factory; AndroidTlsPlatform).
 */
public final class ProviderSocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("com.google.android.gms.org.conscrypt");
        }
    }
}
