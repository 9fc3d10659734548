package unnamed;

/**
 * One-method interface for objects that report an integer arity.
 */
public interface ArityFunction {
    int getArity();
}
