package unnamed;

/**
 * Base of RequestHelper: the marker of a request that is still running.
 */
public abstract class RequestHelperBase {
    public static final Object CURRENT_REQUEST = new Object();

    public static Object getCurrentRequest() {
        return CURRENT_REQUEST;
    }
}
