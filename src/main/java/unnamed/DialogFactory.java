package unnamed;

import android.content.Context;

/**
 * Creates a ConfirmDialog by passing straight through to ConfirmDialog.create.
 */
public class DialogFactory {

    public static ConfirmDialog create(Context context) {
        return ConfirmDialog.create(context);
    }
}
