package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    public static List emptyList() {
        return Collections.emptyList();
    }

    public static List singletonList(Object item) {
        return Collections.singletonList(item);
    }

    public static List listOf(Object... items) {
        int count = items.length;
        if (count != 0) {
            if (count != 1) {
                return Collections.unmodifiableList(Arrays.asList(items));
            }
            return singletonList(items[0]);
        }
        return emptyList();
    }
}
