/*
 * Holds an entry's id, its icon and name resources, and a component built from the context's
 * package and the given class name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public class IconItem {
    public int id;
    public int iconRes;
    public int nameRes;
    public ComponentName component;

    public IconItem(Context context, int id, int iconRes, int nameRes, String className) {
        this.id = id;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.component = new ComponentName(context, className);
    }
}
