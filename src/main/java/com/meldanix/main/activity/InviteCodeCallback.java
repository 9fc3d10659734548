package com.meldanix.main.activity;

import android.widget.Toast;

import com.xyzcloop.main.R;

import unnamed.AppContext;
import unnamed.ResultCallback;

public class InviteCodeCallback implements ResultCallback {
    public final InviteFriendActivity activity;

    public InviteCodeCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AppContext.runOnUiThread(this::showInviteSuccess);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        AppContext.runOnUiThread(() -> this.showToast(errorMessage));
    }

    private void showInviteSuccess() {
        Toast.makeText(activity, activity.getString(R.string.invite_code_success), Toast.LENGTH_SHORT).show();
        activity.inviteCodeEdit.setHint(R.string.have_invited_hint);
        activity.inviteCodeEdit.setText("");
        activity.inviteCodeEdit.setEnabled(false);
        activity.inviteCodeEdit.setFocusable(false);
        activity.inviteCodeEdit.setFocusableInTouchMode(false);
        activity.inviteCodeButton.setEnabled(false);
        activity.inviteCodeButton.setText(R.string.have_invited);
    }

    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
