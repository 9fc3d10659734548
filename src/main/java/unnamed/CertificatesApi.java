package unnamed;

import android.os.IInterface;

/**
 * Binder interface type that adds nothing to IInterface's asBinder.
 */
public interface CertificatesApi extends IInterface {
}
