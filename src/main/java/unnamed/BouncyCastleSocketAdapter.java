package unnamed;

/**
 * A singleton Companion hands out a SocketAdapterFactory keyed to the org.bouncycastle.jsse
 * package prefix.
 */
public final class BouncyCastleSocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("org.bouncycastle.jsse");
        }
    }
}
