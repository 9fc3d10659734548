package com.meldanix.main.activity;

import android.widget.Toast;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.JsonResultCallback;
import unnamed.StringDecoder;

public class LotteryInfoCallback implements JsonResultCallback {

    public final LotteryActivity   lotteryActivity;
    public LotteryInfoCallback(LotteryActivity activity) {
        lotteryActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        AccountManager.getInstance().saveCheckCount(json.optInt(StringDecoder.decode("", ""), 0));
        lotteryActivity.peopleCount = json.optInt(StringDecoder.decode("", ""), 0);
        lotteryActivity.timeCount   = json.optInt(StringDecoder.decode("", ""), 0);
        AppContext.runOnUiThread(this::updateViews);
    }

    private void updateViews() {
        lotteryActivity.countView.setText(String.valueOf(AccountManager.getInstance().getCurrentCheckCount()));
        lotteryActivity.peopleView.setText(String.valueOf(lotteryActivity.peopleCount));
        lotteryActivity.timeView.setText(String.valueOf(lotteryActivity.timeCount));
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.runOnUiThread(() -> showToast(msg));
    }

    public final void showToast(String text) {
        Toast.makeText(lotteryActivity, text, Toast.LENGTH_SHORT).show();
    }
}
