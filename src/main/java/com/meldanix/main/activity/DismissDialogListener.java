package com.meldanix.main.activity;

import android.view.View;

import unnamed.ConfirmDialog;

public class DismissDialogListener implements View.OnClickListener {

    public final ChangeModelActivity activity;
    public final ConfirmDialog dialog;

    public DismissDialogListener(ChangeModelActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
