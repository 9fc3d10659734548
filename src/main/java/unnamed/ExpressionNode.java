package unnamed;

/**
 * An expression QueryExecutor is given.
 */
public interface ExpressionNode {
}
