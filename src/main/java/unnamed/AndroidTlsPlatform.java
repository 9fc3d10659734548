package unnamed;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidTlsPlatform extends TlsPlatform {
    public static final AndroidTlsPlatform.Companion Companion = new AndroidTlsPlatform.Companion((ConstructorMarker) null);
    public static final boolean isAlpnSupported = TlsPlatform.COMPANION.isAndroid() && Build.VERSION.SDK_INT >= 29;

    public final List policies;

    public AndroidTlsPlatform() {
        TlsSocketAdapter[] adapters = new TlsSocketAdapter[]{PlatformSocketAdapter.Companion.buildIfSupported(), new LazySocketAdapter(ProviderSocketAdapter.Companion.factory()), new LazySocketAdapter(ConscryptSocketAdapter.Companion.factory()), new LazySocketAdapter(BouncyCastleSocketAdapter.Companion.factory())};
        Iterable policies = (Iterable) ListUtils.listOf(adapters);
        List policies2 = new ArrayList();
        Iterator iterator = policies.iterator();
        // keep only the adapters supported on this device
        while (iterator.hasNext()) {
            Object policy = iterator.next();

            if (((TlsSocketAdapter) policy).isSupported()) {
                policies2.add(policy);
            }
        }
        this.policies = policies2;
    }

    @Override
    public void configureTlsSocket(SSLSocket sslSocket, String hostname, List protocols) {
        Iterator iterator = ((Iterable) this.policies).iterator();

        TlsSocketAdapter policy;
        while (true) {


            if (iterator.hasNext()) {
                Object next = iterator.next();
                policy = (TlsSocketAdapter) next;
                if (policy.matches(sslSocket)) {

                    break;
                }

            } else {
                policy = null;
                break;
            }

        }

        if (policy != null) {
            policy.configure(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String selectProtocol(SSLSocket sslSocket) {
        Iterator iterator = ((Iterable) this.policies).iterator();

        TlsSocketAdapter policy;
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                policy = (TlsSocketAdapter) next;
                if (policy.matches(sslSocket)) {
                    break;
                }
            } else {
                policy = null;
                break;
            }
        }

        return policy != null ? policy.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public ChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        ChainCleaner certificateChainCleaner = PlatformChainCleaner.Companion.buildIfSupported(trustManager);
        return certificateChainCleaner == null ? super.buildCertificateChainCleaner(trustManager) : certificateChainCleaner;
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        NetworkSecurityPolicy policy = NetworkSecurityPolicy.getInstance();
        boolean permitted = policy.isCleartextTrafficPermitted(hostname);
        return permitted;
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
