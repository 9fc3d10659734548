package unnamed;

import android.content.Context;

public class LazyInstanceProvider {
    public static LazyInstanceProvider INSTANCE = new LazyInstanceProvider();
    public ContextClient cachedInstance = null;

    public final synchronized ContextClient getOrCreate(Context context) {
        Context appContext;
        if (this.cachedInstance == null) {
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            this.cachedInstance = new ContextClient(appContext);
        }
        return this.cachedInstance;
    }

    public static ContextClient getInstance(Context context) {
        return INSTANCE.getOrCreate(context);
    }
}
