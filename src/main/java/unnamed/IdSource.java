package unnamed;

/**
 * Gives the install ids SessionIdGenerator builds a session id from.
 */
public interface IdSource {
    InstallIds getInstallIds();

    interface InstallIds {
        String getInstallId();
    }
}
