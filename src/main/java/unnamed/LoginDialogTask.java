package unnamed;

import com.xyzcloop.main.R;

public class LoginDialogTask implements Runnable {

    public final RetryCallback retryCallback;

    public LoginDialogTask(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void run() {
        ConfirmDialog confirmDialog = ConfirmDialog.create(AppContext.getActivity());
        confirmDialog.setTitle(R.string.login_again);
        confirmDialog.setMessage(R.string.login_again_content);
        confirmDialog.setPositiveText(AppContext.getTopContext().getString(R.string.app_make_sure));
        confirmDialog.setOnPositiveButtonClickListener(new LoginClickListener(this, confirmDialog));
        confirmDialog.show();

        retryCallback.networkState.logout();
    }
}
