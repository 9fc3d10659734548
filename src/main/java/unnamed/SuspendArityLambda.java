/*
 * Base for suspend lambdas that records how many parameters they take and shows them as lambdas in
 * text when they have no completion.
 */
package unnamed;

public abstract class SuspendArityLambda extends ContinuationBase implements ArityFunction {
    private final int arity;

    public SuspendArityLambda(int arity, CompletionContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // With no completion, the text comes from the lambda renderer and is checked for null;
        // otherwise the base class's text is used.
        if (getCompletion() == null) {
            String rendered = LambdaRenderer.renderLambdaToString(this);
            KotlinChecks.checkNotNullValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
