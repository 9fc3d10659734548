package unnamed;

import android.os.IInterface;

/**
 * The Google certificates service interface (CertificatesApiStub); the fragments call none of its methods.
 */
public interface CertificatesApi extends IInterface {
}
