package unnamed;

import android.content.Context;

/**
 * Holds the Android Context passed at construction.
 */
public class ContextClient {
    public final Context context;

    public ContextClient(Context context) {
        this.context = context;
    }
}
