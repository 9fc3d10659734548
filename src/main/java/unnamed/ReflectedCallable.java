/*
 * Empty interface; ReflectionSupport hands PropertyRef instances out under this type.
 */
package unnamed;

public interface ReflectedCallable {
}
