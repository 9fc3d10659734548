package unnamed;

import android.os.IBinder;

/**
 * Holds an IBinder and returns it from asBinder, which is all CertificatesApi needs.
 */
public class CertificatesApiProxy implements CertificatesApi {
    public final IBinder remote;

    public CertificatesApiProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
