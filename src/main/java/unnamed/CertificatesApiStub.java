package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CertificatesApiStub extends BinderStub implements CertificatesApi {
    public static CertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof CertificatesApi) {
            return (CertificatesApi) queryLocalInterface;
        }
        return new CertificatesApiProxy(iBinder);
    }

    protected CertificatesApiStub() {
        super(null);
    }
}
