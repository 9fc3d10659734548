package com.meldanix.main.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.meldanix.main.activity.InviteFriendActivity;
import com.xyzcloop.main.R;

import unnamed.AppContext;
import unnamed.LoginCheckCallback;

/**
 * 登录检查通过后打开邀请好友页面，失败时提示无账号
 */
public class InviteLoginCallback implements LoginCheckCallback {
    public final MyFragment fragment;

    public InviteLoginCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginFailed() {
        AppContext.runOnUiThread(() -> showNoAccountToast());
    }

    @Override
    public void onLoginSucceeded() {
        fragment.startActivity(new Intent(fragment.getActivity(), InviteFriendActivity.class));
    }

    public final void showNoAccountToast() {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.my_fragment_no_account), Toast.LENGTH_SHORT).show();
    }
}
