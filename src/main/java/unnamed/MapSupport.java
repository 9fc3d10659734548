/*
 * Declares a factory interface that creates a Map from a capacity value.
 */
package unnamed;

public interface MapSupport {
    interface MapCreator {
        java.util.Map createMap(int capacity);
    }
}
