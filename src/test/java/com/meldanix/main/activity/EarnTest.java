package com.meldanix.main.activity;

import com.meldanix.main.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldanix.main.adapter.PromotionListAdapter;
import com.meldanix.main.adapter.holder.PromotionItemHolder;
import com.meldanix.main.dataPickup.widget.DateScrollerDialog;
import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.IncomeRecord;

/**
 * Earning: invite friends, promotion manager, withdraw, withdraw history and detail, lottery.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnTest extends AppTestBase {

    boolean toastIs(int resId) {
        return text(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteShareTextGoesToShareIntentAndCopyingFails() throws Exception {
        AccountManager.getInstance().setUserId(1234);
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(String.format(text(R.string.invite_friend_my_id), 1234), activity.myIdText.getText().toString());
        waitFor(() -> backend.requests.size() == 1); // invite info

        activity.shareLinkView.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        String shareText = AccountManager.getInstance().getInfoText();
        assertTrue(shareText.contains("1234"));
        assertEquals(shareText, dialog.messageView.getText().toString());
        dialog.positiveButton.performClick();
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(shareText, share.getStringExtra(""));

        // the clipboard is asked for by the name "": no service answers, so copying ends in a crash
        assertThrows(NullPointerException.class, () -> dialog.cancelButton.performClick());
        assertThrows(NullPointerException.class, () -> activity.copyIdView.performClick());
    }

    @Test
    public void inviterCodeNeedsNineCharactersAndIsSentToBackend() throws Exception {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invite_friends_code_group).getVisibility());
        activity.inviteCodeEdit.setText("12345678");
        assertFalse(activity.inviteCodeButton.isEnabled());
        activity.inviteCodeEdit.setText("123456789");
        assertTrue(activity.inviteCodeButton.isEnabled());
        waitFor(() -> backend.requests.size() == 1);

        activity.inviteCodeButton.performClick();
        // the stand-in's reply is no success: the failure text shows and the code stays editable
        waitFor(() -> backend.requests.size() == 2 && toastIs(R.string.login_activity_fail));
        assertTrue(activity.inviteCodeEdit.isEnabled());
    }

    @Test
    public void inviterCodeIsHiddenOnceChecked() throws Exception {
        AccountManager account = AccountManager.getInstance();
        account.setAutoRenew(false);
        account.setLastCheckTime(System.currentTimeMillis());
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.invite_friends_code_group).getVisibility());
    }

    @Test
    public void promotionManagerRequestsIncomeListAndDateRanges() throws Exception {
        PromotionManagerActivity activity = Robolectric.buildActivity(PromotionManagerActivity.class).setup().get();
        // the stand-in's reply is no success: the list ends its loading and offers a retry
        waitFor(() -> text(R.string.load_error).equals(activity.noDetailView.getText().toString()));
        assertFalse(activity.loading);
        // balance 0 is under the threshold: no withdraw
        assertFalse(activity.withdrawButton.isEnabled());
        assertEquals(text(R.string.app_all), activity.dataContentText.getText().toString());

        activity.findViewById(R.id.quick_week).performClick();
        waitFor(() -> backend.requests.size() == 2);
        assertTrue(activity.dataContentText.getText().toString().contains(text(R.string.to)));
        assertTrue(activity.endTime - activity.startTime >= 518400000L);

        long weekStart = activity.startTime;
        activity.findViewById(R.id.promotion_data_select_group).performClick();
        ShadowLooper.idleMainLooper();
        DateScrollerDialog picker = (DateScrollerDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(picker);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.requests.size() == 3);
        // the picker opens on the range shown; OK gives the start of its first day and the end of its last
        assertEquals(weekStart, activity.startTime);
        assertEquals(AppHelper.getTodayStartMillis() + 86400000L - 1, activity.endTime);
    }

    @Test
    public void rewardRowsNameTheirPeriod() {
        PromotionManagerActivity activity = Robolectric.buildActivity(PromotionManagerActivity.class).setup().get();
        ArrayList rewards = new ArrayList();
        for (int level = 1; level <= 3; level++) {
            IncomeRecord reward = new IncomeRecord();
            reward.type = 3;
            reward.level = level;
            rewards.add(reward);
        }
        PromotionListAdapter adapter = new PromotionListAdapter(activity, rewards, false, null);
        PromotionItemHolder row = (PromotionItemHolder) adapter.createViewHolder(activity.detailList, 1);
        int[] labels = {R.string.month_reward, R.string.quarter_reward, R.string.year_reward};
        for (int i = 0; i < 3; i++) {
            adapter.bindViewHolder(row, i);
            assertEquals(text(labels[i]), row.detailView.getText().toString());
        }
    }

    static Intent withdrawIntent(int totalCents) {
        // every extra key is "": the last value put is what GetIncomeActivity reads for type and total
        return new Intent(AppContext.getAppContext(), GetIncomeActivity.class).putExtra("", totalCents);
    }

    @Test
    public void withdrawSubmitNeedsValidAccountNameAndAmountWithinTotal() throws Exception {
        GetIncomeActivity activity = Robolectric.buildActivity(GetIncomeActivity.class, withdrawIntent(5000)).setup().get();
        Button submit = activity.submitButton;
        assertFalse(submit.isEnabled());
        activity.accountEdit.setText("account@example.com");
        activity.nameEdit.setText("Name");
        activity.numberEdit.setText("50");
        assertTrue(submit.isEnabled());
        activity.numberEdit.setText("50.01");
        assertFalse(submit.isEnabled());
        activity.numberEdit.setText("");
        assertFalse(submit.isEnabled());
        activity.numberEdit.setText("."); // a decimal point alone is no amount
        assertFalse(submit.isEnabled());
        activity.findViewById(R.id.get_income_all).performClick();
        assertEquals("50.0", activity.numberEdit.getText().toString());
        assertTrue(submit.isEnabled());
        activity.accountEdit.setText(new String(new char[50]).replace('\0', 'a'));
        assertFalse(submit.isEnabled());
        activity.accountEdit.setText(new String(new char[49]).replace('\0', 'a'));
        assertTrue(submit.isEnabled());
        activity.nameEdit.setText(new String(new char[20]).replace('\0', 'n'));
        assertFalse(submit.isEnabled());
    }

    @Test
    public void withdrawIsSentOnlyWhenConfirmed() throws Exception {
        GetIncomeActivity activity = Robolectric.buildActivity(GetIncomeActivity.class, withdrawIntent(5000)).setup().get();
        activity.accountEdit.setText("account@example.com");
        activity.nameEdit.setText("Name");
        activity.numberEdit.setText("20");

        activity.submitButton.performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, backend.requests.size());

        activity.submitButton.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        waitFor(() -> backend.requests.size() == 1);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // no success reply: the page stays
        assertFalse(activity.isFinishing());
    }

    @Test
    public void usdtWithdrawWithoutRateCloses() {
        GetIncomeActivity activity = Robolectric.buildActivity(GetIncomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(toastIs(R.string.web_fragment_network_error));
    }

    @Test
    public void withdrawHistoryShowsTheServersReply() throws Exception {
        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        waitFor(() -> backend.requests.size() == 1 && history.emptyText.getVisibility() == View.VISIBLE);
        // the stand-in's reply holds no "" code of 1: no record reaches the list, the load error shows instead
        assertEquals(text(R.string.load_error), history.emptyText.getText().toString());
        assertEquals(View.GONE, history.withdrawList.getVisibility());
        assertEquals(0, layOut(history.withdrawList).getChildCount());
        history.emptyText.performClick(); // retry
        waitFor(() -> backend.requests.size() == 2);
    }

    static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.lottery_dialog_title)).getText().toString();
    }

    @Test
    public void lotterySpinNeedsAtLeastOneSpin() throws Exception {
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        waitFor(() -> backend.requests.size() == 1); // lottery info
        activity.startView.performClick();
        assertEquals(text(R.string.lottery_later), dialogTitle(ShadowDialog.getLatestDialog()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, backend.requests.size());
    }

    @Test
    public void lotterySpinIsRequestedWithOneSpinLeft() throws Exception {
        AccountManager.getInstance().setToken("token"); // logged in, no cooldown: one free spin
        assertEquals(1, AccountManager.getInstance().getCurrentCheckCount());
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 1); // the lottery info reply is no success either
        activity.startView.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, backend.requests.size());
        assertTrue(toastIs(R.string.login_activity_fail));
        assertFalse(activity.rotateAnimator.isRunning());
    }
}
