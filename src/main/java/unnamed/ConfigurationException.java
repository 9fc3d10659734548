/*
 * Checked exception that carries only a message describing a configuration problem.
 */
package unnamed;

public class ConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
