/*
 * Empty interface used as the handler type in RequestHelperSupport bindings.
 */
package unnamed;

public interface RequestHandler {
}
