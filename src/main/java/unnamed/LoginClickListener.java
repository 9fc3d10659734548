package unnamed;

import android.content.Intent;
import android.view.View;

import com.meldanix.main.activity.LoginActivity;

public class LoginClickListener implements View.OnClickListener {

    public final LoginDialogTask loginDialogTask;

    public final ConfirmDialog dialog;

    public LoginClickListener(LoginDialogTask loginDialogTask, ConfirmDialog confirmDialog) {
        this.loginDialogTask = loginDialogTask;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        AppContext.getActivity().startActivity(new Intent(AppContext.getActivity(), LoginActivity.class));
        dialog.dismiss();
    }
}
