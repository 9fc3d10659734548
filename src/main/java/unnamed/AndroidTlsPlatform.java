package unnamed;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidTlsPlatform extends TlsPlatform {
    public static final AndroidTlsPlatform.Companion Companion = new AndroidTlsPlatform.Companion(null);
    public static final boolean isAlpnSupported = TlsPlatform.COMPANION.isAndroid() && Build.VERSION.SDK_INT >= 29;

    public final List socketAdapters;

    public AndroidTlsPlatform() {
        TlsSocketAdapter[] adapters = new TlsSocketAdapter[]{PlatformSocketAdapter.Companion.buildIfSupported(), new LazySocketAdapter(ProviderSocketAdapter.Companion.factory()), new LazySocketAdapter(ConscryptSocketAdapter.Companion.factory()), new LazySocketAdapter(BouncyCastleSocketAdapter.Companion.factory())};
        Iterable candidates = ListUtils.listOf(adapters);
        List supported = new ArrayList();
        Iterator iterator = candidates.iterator();
        // keep only the adapters supported on this device
        while (iterator.hasNext()) {
            Object adapter = iterator.next();

            if (((TlsSocketAdapter) adapter).isSupported()) {
                supported.add(adapter);
            }
        }
        this.socketAdapters = supported;
    }

    @Override
    public void configureTlsSocket(SSLSocket sslSocket, String hostname, List protocols) {
        Iterator iterator = this.socketAdapters.iterator();

        TlsSocketAdapter adapter;
        while (true) {
            if (iterator.hasNext()) {
                adapter = (TlsSocketAdapter) iterator.next();
                if (adapter.matches(sslSocket)) {
                    break;
                }
            } else {
                adapter = null;
                break;
            }
        }

        if (adapter != null) {
            adapter.configure(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String selectProtocol(SSLSocket sslSocket) {
        Iterator iterator = this.socketAdapters.iterator();

        TlsSocketAdapter adapter;
        while (true) {
            if (iterator.hasNext()) {
                adapter = (TlsSocketAdapter) iterator.next();
                if (adapter.matches(sslSocket)) {
                    break;
                }
            } else {
                adapter = null;
                break;
            }
        }

        return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public ChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        ChainCleaner certificateChainCleaner = PlatformChainCleaner.Companion.buildIfSupported(trustManager);
        return certificateChainCleaner == null ? super.buildCertificateChainCleaner(trustManager) : certificateChainCleaner;
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
        return policy.isCleartextTrafficPermitted(hostname);
    }

    public static final class Companion {
        public Companion() {
        }

        public final TlsPlatform buildIfSupported() {
            return isAndroidSupported() ? new AndroidTlsPlatform() : null;
        }

        public final boolean isAndroidSupported() {
            return AndroidTlsPlatform.isSupported();
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public static final boolean isSupported() {
        return isAlpnSupported;
    }
}
