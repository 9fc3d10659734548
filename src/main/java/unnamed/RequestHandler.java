package unnamed;

/**
 * A suspend block run on a receiver (RequestHelper).
 */
public interface RequestHandler {
}
