/*
 * Holds one shared sentinel object; getCurrentRequest returns that same instance on every call.
 */
package unnamed;

public abstract class RequestHelperBase {
    public static final Object CURRENT_REQUEST = new Object();

    public static Object getCurrentRequest() {
        return CURRENT_REQUEST;
    }
}
