/*
 * Provides install ids through a nested InstallIds object.
 */
package unnamed;

public interface IdSource {
    InstallIds getInstallIds();

    interface InstallIds {
        String getInstallId();
    }
}
