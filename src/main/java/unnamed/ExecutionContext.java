/*
 * Groups two nested interfaces, Element and Key, neither with members.
 */
package unnamed;

public interface ExecutionContext {
    interface Element {
    }

    interface Key {
    }
}
