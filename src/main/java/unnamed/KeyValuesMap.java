/*
 * Exposes its contents as a Map so they can be read or compared.
 */
package unnamed;

import java.util.Map;

public interface KeyValuesMap {
    Map asMap();
}
