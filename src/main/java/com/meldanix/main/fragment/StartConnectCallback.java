package com.meldanix.main.fragment;

import unnamed.AppContext;
import unnamed.LoadingDialog;
import unnamed.ResultCallback;

public class StartConnectCallback implements ResultCallback {
    public final MainFragment fragment;

    public StartConnectCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
        AppContext.runOnUiThread(new StartConnectTask(this));
    }
}
