/*
 * Returns the given property reference unchanged, typed as a ReflectedCallable.
 */
package unnamed;

public abstract class ReflectionSupport {
    public static ReflectedCallable property(PropertyRef property) {
        return property;
    }
}
