/*
 * Keeps at most one untitled loading dialog in static fields, along with the activity that owns
 * it. show first dismisses any current dialog, then builds a new one with the given text that
 * outside taps can't close. dismiss may be called from any thread and clears both fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.xyzcloop.main.R;

public class LoadingDialog {

    public static Dialog dialog;
    public static Activity owner;

    public static void show(Activity activity, int textId, DialogInterface.OnCancelListener cancelListener) {
        show(activity, activity.getText(textId), cancelListener);
    }

    public static void show(Activity activity, CharSequence text, DialogInterface.OnCancelListener cancelListener) {
        // Dismissing first keeps a single dialog alive, and the old one is gone even when the new
        // activity turns out to be missing or finishing.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        owner = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_dialog_layout);
        ((TextView) dialog.findViewById(R.id.loading_dialog_text)).setText(text);
        // The back key can still cancel it and call cancelListener; only outside taps are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    // 网络回调线程里也会调用, 切回主线程
    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts itself to the main looper and returns, so the fields are only touched on
            // that thread.
            new Handler(Looper.getMainLooper()).post(LoadingDialog::dismiss);
            return;
        }
        // 页面已销毁时窗口已经移除, 不能再 dismiss
        if (dialog != null && dialog.isShowing() && !owner.isDestroyed()) {
            dialog.dismiss();
        }
        // The fields are cleared even when the window was not dismissed, so a destroyed activity
        // is not kept referenced.
        dialog = null;
        owner = null;
    }
}
