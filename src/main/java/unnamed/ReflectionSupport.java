package unnamed;

/**
 * Kotlin's reflection factory without kotlin-reflect: a property reference stands for itself.
 */
public abstract class ReflectionSupport {
    public static ReflectedCallable property(PropertyRef property) {
        return property;
    }
}
