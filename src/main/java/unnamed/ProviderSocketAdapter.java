/*
 * The companion returns a new SocketAdapterFactory for Play services' Conscrypt package on each
 * call.
 */
package unnamed;

public final class ProviderSocketAdapter {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final SocketAdapterFactory factory() {
            return new SocketAdapterFactory("com.google.android.gms.org.conscrypt");
        }
    }
}
