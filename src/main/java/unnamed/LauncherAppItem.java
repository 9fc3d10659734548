/*
 * Holds one app's icon, label, package name and selection flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class LauncherAppItem {
    public boolean selected;
    public Drawable icon;
    public CharSequence label;
    public String packageName;
}
