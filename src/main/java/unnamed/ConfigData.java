package unnamed;

/**
 * The data a Config holds; Config uses no member of it.
 */
public class ConfigData {
}
