package unnamed;

/**
 * The continuation a suspend lambda completes to (SuspendArityLambda).
 */
public interface CompletionContinuation {
}
