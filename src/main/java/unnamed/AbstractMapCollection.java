package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractMapCollection implements KeyValuesMap {

    @Override
    public abstract Map asMap();

    public boolean containsValue(Object obj) {
        Collection<Collection> entries = asMap().values();
        for (Collection c : entries) {
            if (c.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return KeyValuesMaps.isEqual(this, obj);
    }

    @Override
    public int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public String toString() {
        return asMap().toString();
    }
}
