package unnamed;

/**
 * Empty marker interface; ContinuationBase implements it.
 */
public interface CompletionContinuation {
}
