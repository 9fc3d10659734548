package unnamed;

import android.content.Context;

/**
 * The per-process client LazyInstanceProvider keeps; it holds the application context.
 */
public class ContextClient {
    public final Context context;

    public ContextClient(Context context) {
        this.context = context;
    }
}
