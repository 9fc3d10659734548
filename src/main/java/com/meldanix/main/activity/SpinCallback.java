package com.meldanix.main.activity;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.JsonResultCallback;
import unnamed.StringDecoder;

public class SpinCallback implements JsonResultCallback {

    public final LotteryActivity   lotteryActivity;
    public SpinCallback(LotteryActivity activity) {
        lotteryActivity = activity;
    }

    private void startSpinAnimation() {
        lotteryActivity.countView.setText(String.valueOf(AccountManager.getInstance().getCurrentCheckCount()));
        // Three full turns plus the offset of the awarded sector
        float targetAngle = 1080 + 60 * (7 - lotteryActivity.awardIndex) - lotteryActivity.countView.getRotation();
        lotteryActivity.rotateAnimator.cancel();
        lotteryActivity.rotateAnimator = ObjectAnimator.ofFloat(lotteryActivity.rotateView, StringDecoder.decode("", ""), 0f, targetAngle);
        lotteryActivity.rotateAnimator.setDuration((long) (1000f * targetAngle / 360f));
        lotteryActivity.rotateAnimator.setInterpolator(new DecelerateInterpolator());
        lotteryActivity.rotateAnimator.addListener(new SpinEndListener(this));
        lotteryActivity.rotateAnimator.start();
    }

    private void showSpinFailToast(String text) {
        lotteryActivity.rotateAnimator.cancel();
        Toast.makeText(lotteryActivity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject json) {
        AccountManager.getInstance().saveCheckCount(json.optInt(StringDecoder.decode("", ""), 0));
        lotteryActivity.peopleCount = json.optInt(StringDecoder.decode("", ""), 0);
        lotteryActivity.timeCount   = json.optInt(StringDecoder.decode("", ""), 0);
        lotteryActivity.awardIndex  = json.optInt(StringDecoder.decode("", ""));
        AppContext.runOnUiThread(this::startSpinAnimation);
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.runOnUiThread(() -> showSpinFailToast(msg));
    }
}
