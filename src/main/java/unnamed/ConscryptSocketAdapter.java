/*
 * A singleton Companion hands out a SocketAdapterFactory keyed to the org.conscrypt package
 * prefix.
 */
package unnamed;

public final class ConscryptSocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("org.conscrypt");
        }
    }
}
