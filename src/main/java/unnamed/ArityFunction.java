package unnamed;

/**
 * A kotlin function with a number of parameters (SuspendArityLambda).
 */
public interface ArityFunction {
    int getArity();
}
