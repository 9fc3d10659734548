package unnamed;

/**
 * The socket adapter factory for org.bouncycastle.jsse sockets (okhttp's BouncyCastleSocketAdapter; AndroidTlsPlatform).
 */
public final class TertiarySocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("org.bouncycastle.jsse");
        }
    }
}
