/*
 * Renders an object as its runtime class name, not its contents.
 */
package unnamed;

public abstract class LambdaRenderer {
    public static String renderLambdaToString(Object lambda) {
        return lambda.getClass().getName();
    }
}
