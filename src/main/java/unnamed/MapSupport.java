package unnamed;

/**
 * Map helpers: the map creator MapFactory implements.
 */
public interface MapSupport {
    interface MapCreator {
        java.util.Map createMap(int capacity);
    }
}
