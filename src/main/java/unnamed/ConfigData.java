package unnamed;

/**
 * Class with no fields and no methods beyond the default constructor.
 */
public class ConfigData {
}
