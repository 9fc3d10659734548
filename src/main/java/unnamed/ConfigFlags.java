package unnamed;

/**
 * Holds the string key constant entry_linking.
 */
public abstract class ConfigFlags {
    public static final String ENTRY_LINKING = "entry_linking";
}
