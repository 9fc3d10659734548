package unnamed;

/**
 * Renders a kotlin lambda for toString (SuspendArityLambda).
 */
public abstract class LambdaRenderer {
    public static String renderLambdaToString(Object lambda) {
        return lambda.getClass().getName();
    }
}
