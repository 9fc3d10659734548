/*
 * A final ExtensionHandler subclass that adds no members.
 */
package unnamed;

public final class LiteExtensionHandler extends ExtensionHandler {
}
