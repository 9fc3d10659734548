package unnamed;

import java.util.Map;

/**
 * A map from keys to collections of values (Guava's Multimap as AbstractMapCollection uses it).
 */
public interface KeyValuesMap {
    Map asMap();
}
