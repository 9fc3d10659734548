/*
 * Exposes two boolean flags, primary and secondary.
 */
package unnamed;

public interface FlagValues {
    boolean isPrimaryEnabled();

    boolean isSecondaryEnabled();
}
