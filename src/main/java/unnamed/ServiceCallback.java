/*
 * Declares ServiceCallback, an interface that asks nothing of its implementers.
 */
package unnamed;

public interface ServiceCallback {
}
