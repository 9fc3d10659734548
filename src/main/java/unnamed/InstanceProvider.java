/*
 * An interface declaring no members.
 */
package unnamed;

public interface InstanceProvider {
}
