package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Static pass-throughs to LoadingDialog: one shows a loading dialog with text and a cancel
 * listener, the other dismisses it.
 */
public class DialogHelper {

    public static void showLoading(Activity activity, CharSequence text, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog.show(activity, text, cancelListener);
    }

    public static void dismissLoading() {
        LoadingDialog.dismiss();
    }
}
