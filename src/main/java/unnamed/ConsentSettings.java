package unnamed;

/**
 * Consent settings of the Google measurement fragments: only the consent types ConsentLogLevelMap uses.
 */
public final class ConsentSettings {
    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }
}
