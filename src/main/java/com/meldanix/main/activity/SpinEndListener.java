package com.meldanix.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.xyzcloop.main.R;

public class SpinEndListener extends AnimatorListenerAdapter {

    public final SpinCallback  spinCallback;
    public SpinEndListener(SpinCallback callback) {
        spinCallback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        spinCallback.lotteryActivity.peopleView.setText(String.valueOf(spinCallback.lotteryActivity.peopleCount));
        spinCallback.lotteryActivity.timeView.setText(String.valueOf(spinCallback.lotteryActivity.timeCount));
        LotteryActivity.refreshCountdown(spinCallback.lotteryActivity);
        int titleId   = R.string.lottery_get_award_title;
        int contentId = 0;
        switch (spinCallback.lotteryActivity.awardIndex) {
        case 1:
            contentId = R.string.lottery_1;
            break;
        case 2:
            contentId = R.string.lottery_2;
            break;
        case 3:
            contentId = R.string.lottery_3;
            break;
        case 4:
            contentId = R.string.lottery_4;
            break;
        case 5:
            contentId = R.string.lottery_5;
            break;
        case 6:
            contentId = R.string.lottery_6;
            titleId = R.string.lottery_nothing;
            break;
        }
        String noContent = spinCallback.lotteryActivity.getString(R.string.lottery_nothing_content);
        String hasContent = String.format(spinCallback.lotteryActivity.getString(R.string.lottery_get_award_content), spinCallback.lotteryActivity.getString(contentId));
        String content = spinCallback.lotteryActivity.awardIndex != 6 ? hasContent : noContent;
        LotteryActivity.showResultDialogFrom(spinCallback.lotteryActivity, titleId, content);
    }
}
