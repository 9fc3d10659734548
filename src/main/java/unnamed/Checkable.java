/*
 * Declares a single boolean readiness check for implementers to answer.
 */
package unnamed;

public interface Checkable {
    boolean isReady();
}
