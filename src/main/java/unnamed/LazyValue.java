/*
 * A marker interface with no members.
 */
package unnamed;

public interface LazyValue {
}
