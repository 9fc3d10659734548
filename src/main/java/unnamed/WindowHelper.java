/*
 * setup accepts an Activity, but its body is empty, so calling it changes nothing.
 */
package unnamed;

import android.app.Activity;

public class WindowHelper {

    public static void setup(Activity activity) {
    }
}
