package unnamed;

/**
 * A callable as kotlin reflection sees it (PropertyRef, ReflectivePropertyBase).
 */
public interface ReflectedCallable {
}
