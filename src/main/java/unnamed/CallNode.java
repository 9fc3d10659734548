package unnamed;

/**
 * A call QueryExecutor is given.
 */
public interface CallNode {
}
