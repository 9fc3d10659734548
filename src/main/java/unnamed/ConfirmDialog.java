/*
 * Dialog with no window title, built from a layout with title, message and hint text and two
 * buttons. Both buttons dismiss the dialog by default. Setting a listener replaces that default,
 * so the listener has to dismiss the dialog itself. The text setters accept either a resource id,
 * resolved through the dialog's context, or a CharSequence.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xyzcloop.main.R;

public class ConfirmDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView hintView;
    public TextView cancelButton;
    public TextView positiveButton;

    public ConfirmDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set; calling this
        // after setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog_layout);
        // The lookups have to follow setContentView; before the layout is set, findViewById
        // returns null.
        titleView = findViewById(R.id.confirm_dialog_title);
        messageView = findViewById(R.id.confirm_dialog_message);
        hintView = findViewById(R.id.confirm_dialog_hint);
        cancelButton = findViewById(R.id.confirm_dialog_cancel);
        positiveButton = findViewById(R.id.confirm_dialog_positive);
        // 没有设置监听时, 按钮只关闭对话框
        cancelButton.setOnClickListener(v -> dismiss());
        positiveButton.setOnClickListener(v -> dismiss());
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Dialog.setTitle to write into the layout's title view, since the window's own
        // title bar is turned off.
        titleView.setText(titleId);
    }

    public void setMessage(int messageId) {
        // Uses getText rather than getString, so styled text in the resource is kept.
        setMessage(getContext().getText(messageId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setPositiveText(int textId) {
        setPositiveText(getContext().getText(textId));
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setCancelText(int textId) {
        setCancelText(getContext().getText(textId));
    }

    // 设置了取消文字才显示取消按钮
    public void setCancelText(CharSequence text) {
        cancelButton.setText(text);
        // Nothing in this class hides the button again, so it stays visible once any cancel text
        // has been set.
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setOnPositiveButtonClickListener(View.OnClickListener listener) {
        // This replaces the default dismiss listener; AppContext.showDialog calls dismiss inside
        // its own listener for that reason.
        positiveButton.setOnClickListener(listener);
    }

    public void setOnCancelButtonClickListener(View.OnClickListener listener) {
        // Like the positive button, this drops the default dismiss.
        cancelButton.setOnClickListener(listener);
    }
}
