package com.meldanix.main.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.StringDecoder;

public class LotteryActivity extends BaseActivity {

    public TextView        countView;
    public TextView        countLabelView;
    public TextView        peopleView;
    public TextView        timeView;
    public ImageView       rotateView,
                           startView;
    public Button          registerButton,
                           chargeButton;
    public CountDownTimer  countDownTimer;
    public ObjectAnimator  rotateAnimator;
    public boolean         countdownShown;
    public volatile int    peopleCount     = 0,
                           timeCount       = 0;
    public int             awardIndex      = 1;
    public final void showCountFailToast() {
        Toast.makeText(this, getString(R.string.get_lottery_count_fail), Toast.LENGTH_SHORT).show();
    }

    private void onStartClick(View view) {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }
        if (AccountManager.getInstance().getCurrentCheckCount() < 1) {
            showResultDialog(R.string.lottery_later, getString(R.string.lottery_later_content));
            return;
        }
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, StringDecoder.decode("", ""), 0f, 360f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        requestSpin();
    }

    public final void requestSpin() {
        HttpRequest request = new HttpRequest();
        request.setListener(this::onStartResponse);
        request.send(ApiUrls.getNotifyUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    public final void onDialogChargeClick(View view) {
        startActivity(new Intent(this, ChargeActivity.class));
    }

    public final void onInviteClick(View view) {
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    public final void updateCountdown() {
        long start = AccountManager.getInstance().getExpireRemaining();
        if (start <= 1000 || AccountManager.getInstance().getCheckCount() != 0) {
            countLabelView.setText(R.string.lottery_num);
            countView.setText(String.valueOf(1 + AccountManager.getInstance().getCheckCount()));
            return;
        }
        countLabelView.setText(R.string.lottery_countdown);
        countView.setText(String.format(StringDecoder.decode("", ""), start / (60 * 1000)) +
            StringDecoder.decode("", "") +
            String.format(StringDecoder.decode("", ""), (start % (60 * 1000)) / 1000));
        countView.requestLayout();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownShown = false;
        countDownTimer = new CountDownTimer(AccountManager.getInstance().getExpireRemaining(), 500) {
            @Override
            public void onTick(long l) {
                long min = l / (60 * 1000);
                long sec = (l % (60 * 1000)) / 1000;
                countView.setText(String.format(StringDecoder.decode("", ""), min) + StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""), sec));
                if (!countdownShown) {
                    countView.requestLayout();
                    countdownShown = true;
                }
            }

            @Override
            public void onFinish() {
                countLabelView.setText(R.string.lottery_num);
                countView.setText(String.valueOf(1));
                countView.requestLayout();
            }
        };
        countDownTimer.start();
    }

    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public final void showResultDialog(int title, String content) {
        final Dialog   dialog = new Dialog(this, R.style.dialog_default);
        dialog.setContentView(R.layout.lottery_dialog_layout);
        TextView      titleView = dialog.findViewById(R.id.lottery_dialog_title);
        TextView    contentView = dialog.findViewById(R.id.lottery_dialog_content);
        TextView   inviteButton = dialog.findViewById(R.id.lottery_dialog_button1);
        TextView      buyButton = dialog.findViewById(R.id.lottery_dialog_button2);
        TextView    againButton = dialog.findViewById(R.id.lottery_dialog_button3);
        titleView.setText(title);
        contentView.setText(content);
        inviteButton.setOnClickListener(this::onInviteClick);
        buyButton.setOnClickListener(this::onDialogChargeClick);
        if (AccountManager.getInstance().getCurrentCheckCount() <= 0) {
            againButton.setText(R.string.lottery_dialog_4);
            againButton.setOnClickListener(view -> dismissDialog(dialog, view));
        } else {
            againButton.setOnClickListener(view -> onDialogStartClick(dialog, view));
        }
        try {
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void onDialogStartClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, StringDecoder.decode("", ""), 0f, 360f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        requestSpin();
    }

    public final void showLoginFailToast() {
        Toast.makeText(this, getString(R.string.login_activity_fail), Toast.LENGTH_SHORT).show();
        rotateAnimator.cancel();
    }

    public final void onStartResponse(HttpTask task, int code, Object obj) {
        switch (code) {
        case 5:
            try {
                AccountManager.getInstance().handleLoginResponse((String)obj, null);
                AppHelper.parseJsonResult((String)obj, new SpinCallback(this));
            } catch (Throwable e) {
                e.printStackTrace();
                AppContext.runOnUiThread(this::showLoginFailToast);
            }
            break;
        case 0:
            AppContext.runOnUiThread(this::showLoginFailToast);
            break;
        }
    }

    public static void showResultDialogFrom(LotteryActivity activity, int title, String content) {
        activity.showResultDialog(title, content);
    }

    public static void refreshCountdown(LotteryActivity activity) {
        activity.updateCountdown();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_lottery);
        countView       = findViewById(R.id.lottery_count);
        startView       = findViewById(R.id.lottery_start);
        countLabelView  = findViewById(R.id.lottery_show);
        peopleView      = findViewById(R.id.lottery_people);
        timeView        = findViewById(R.id.lottery_time);
        rotateView      = findViewById(R.id.lottery_rotate);
        registerButton  = findViewById(R.id.lottery_register_button);
        chargeButton    = findViewById(R.id.lottery_charge_button);
        if (AccountManager.getInstance().isAccountComplete()) {
            registerButton.setEnabled(false);
            registerButton.setText(R.string.app_completed);
        } else {
            registerButton.setEnabled(true);
            registerButton.setText(R.string.app_go_register);
        }
        countView.setText(String.valueOf(AccountManager.getInstance().getCheckCount()));
        registerButton.setOnClickListener(this::onRegisterClick);
        chargeButton.setOnClickListener(this::onChargeClick);
        startView.setOnClickListener(this::onStartClick);
        updateCountdown();
        refreshLotteryInfo();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void onRegisterClick(View view) {
        startActivityForResult(new Intent(this, LoginActivity.class).putExtra(StringDecoder.decode("", ""), 2), 1);
    }

    private void onChargeClick(View view) {
        startActivityForResult(new Intent(this, ChargeActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshLotteryInfo();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void refreshLotteryInfo() {
        if (AccountManager.getInstance().isAccountComplete() && registerButton.isEnabled()) {
            registerButton.setEnabled(false);
            registerButton.setText(R.string.app_completed);
        }
        HttpRequest request = new HttpRequest();
        request.setListener(this::onInfoResponse);
        request.send(ApiUrls.getDetailUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    public final void onInfoResponse(HttpTask task, int code, Object obj) {
        switch (code) {
        case 5:
            try {
                AppHelper.parseJsonResult((String)obj, new LotteryInfoCallback(this));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            break;
        case 0:
            AppContext.runOnUiThread(this::showCountFailToast);
            break;
        }
    }
}
