package unnamed;

/**
 * Abstract continuation that keeps the completion it was built with and names its concrete class
 * in toString.
 */
public abstract class ContinuationBase implements CompletionContinuation {
    private final CompletionContinuation completion;

    public ContinuationBase(CompletionContinuation completion) {
        this.completion = completion;
    }

    public CompletionContinuation getCompletion() {
        return this.completion;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
