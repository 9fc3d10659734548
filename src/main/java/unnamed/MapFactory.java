/*
 * Builds hash maps with a load factor of 1.0, so a map's table fills completely before it resizes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MapFactory implements MapSupport.MapCreator {
    @Override
    public final Map createMap(int capacity) {
        return new HashMap(capacity, 1.0f);
    }
}
