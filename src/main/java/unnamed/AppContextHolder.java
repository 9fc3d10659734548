package unnamed;

import android.content.Context;

public final class AppContextHolder {
    public final Context appContext;

    public AppContextHolder(Context context2) {
        Checks.checkNotNull(context2);
        Context applicationContext = context2.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.appContext = applicationContext;
    }

}
