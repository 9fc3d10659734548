/*
 * An abstract class with no members, meant to be extended.
 */
package unnamed;

public abstract class ExtensionHandler {
}
