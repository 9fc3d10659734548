/*
 * Compares a KeyValuesMap with any object, first by identity and then by equality of their maps.
 * Objects of any other type are unequal.
 */
package unnamed;

public abstract class KeyValuesMaps {
    public static boolean isEqual(KeyValuesMap map, Object other) {
        if (other == map) {
            return true;
        }
        if (other instanceof KeyValuesMap) {
            return map.asMap().equals(((KeyValuesMap) other).asMap());
        }
        return false;
    }
}
