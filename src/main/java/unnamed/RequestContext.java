package unnamed;

/**
 * A continuation of a request (RequestHelper).
 */
public interface RequestContext {
}
