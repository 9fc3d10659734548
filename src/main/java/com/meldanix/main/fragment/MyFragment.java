package com.meldanix.main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.activity.AboutActivity;
import com.meldanix.main.activity.ChangePasswordActivity;
import com.meldanix.main.activity.ChargeActivity;
import com.meldanix.main.activity.CommonProblemActivity;
import com.meldanix.main.activity.ForgetPasswordActivity;
import com.meldanix.main.activity.IconMaskActivity;
import com.meldanix.main.activity.InviteFriendActivity;
import com.meldanix.main.activity.LoginActivity;
import com.meldanix.main.activity.LossPreventionActivity;
import com.meldanix.main.activity.LotteryActivity;
import com.meldanix.main.activity.PromotionManagerActivity;
import com.xyzcloop.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.GridItem;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.LoginCheckCallback;
import unnamed.PrefsStore;
import unnamed.ResultCallback;
import unnamed.StringDecoder;

public class MyFragment extends BaseFragment {

    /**
     * 用户基本信息:头像， 名称， VIP 状态
     */
    public ViewGroup rootView;
    public TextView personName, personId, loginButton;
    public ImageView avatar, vipStateIcon;
    public int vipLevel = 0;

    /**
     * VIP 状态信息
     */
    public TextView vipStateText, vipDate, vipHourData, vipMinuteData, vipActivateButton, vipDescription;
    public TextView vipTimeDay, vipTimeHour, vipTimeMinute;
    public ImageView vipStateView, vipDivider;
    public ViewGroup vipHeadGroup, vipBottomGroup;

    /**
     * 分享按钮、抽奖入口
     */
    public View shareView, lotteryGoView;

    /**
     * 分享文本
     */
    public TextView inviteFriendsText, invitationCodeText;

    /**
     * 邀请码区域
     */
    public ViewGroup invitationCodeGroup;

    /**
     * 客服小红点提醒
     */
    public ImageView customerServiceRed;

    /**
     * android 自带后台任务定时任务器
     */
    public CountDownTimer countDownTimer;

    /**
     * 抽奖倒计时
     */
    public TextView lotteryMinuteText, lotterySecondText;
    public AnimatorSet animatorSet;

    public ViewGroup moreServiceGroup;
    public ImageView redDot;

    /**
     * 点击监听器
     */
    public View.OnClickListener clickListener = null;

    public boolean viewsReady = false;

    /**
     * 绑定控件至成句变量
     *
     * @param rootLayout 需要控制的根节点
     */
    private void bindViews(ViewGroup rootLayout) {
        /**
         * 用户名称
         */
        personName = rootLayout.findViewById(R.id.my_fragment_person_name);
        /**
         * 人物 VIP 状态
         */
        vipStateIcon = rootLayout.findViewById(R.id.my_fragment_person_vip_state);
        /**
         * 用户头像
         */
        avatar = rootLayout.findViewById(R.id.my_fragment_person_avatar);
        /**
         * 分享 按钮
         */
        shareView = rootLayout.findViewById(R.id.my_fragment_share);
        /**
         * 唯一 id
         */
        personId = rootLayout.findViewById(R.id.my_fragment_person_id);
        /**
         * 登陆
         */
        loginButton = rootLayout.findViewById(R.id.my_fragment_person_login);
        /**
         * vip 状态
         */
        vipStateText = rootLayout.findViewById(R.id.my_fragment_vip_state);
        /**
         * vip 装饰图片
         */
        vipStateView = rootLayout.findViewById(R.id.my_fragment_vip_state_view);
        /**
         * 分割线
         */
        vipDivider = rootLayout.findViewById(R.id.my_fragment_vid_div2);
        /**
         * vid 允许使用天数
         */
        vipTimeDay = rootLayout.findViewById(R.id.my_fragment_vip_time_day);
        /**
         * vip 允许使用小时数
         */
        vipTimeHour = rootLayout.findViewById(R.id.my_fragment_vip_time_hour);
        /**
         * vip 允许体验分钟数
         */
        vipTimeMinute = rootLayout.findViewById(R.id.my_fragment_vip_time_mini);
        vipDate = rootLayout.findViewById(R.id.my_fragment_vip_date);
        vipHourData = rootLayout.findViewById(R.id.my_fragment_vip_hour_data);
        vipMinuteData = rootLayout.findViewById(R.id.my_fragment_vip_mini_data);
        vipActivateButton = rootLayout.findViewById(R.id.my_fragment_vip_activate);
        vipHeadGroup = rootLayout.findViewById(R.id.my_fragment_vip_head_group);
        vipDescription = rootLayout.findViewById(R.id.my_fragment_vip_des);
        lotteryMinuteText = rootLayout.findViewById(R.id.lottery_minute);
        lotterySecondText = rootLayout.findViewById(R.id.lottery_second);
        lotteryGoView = rootLayout.findViewById(R.id.my_fragment_lottery_go);
        /**
         * 邀请好友分享文本
         */
        inviteFriendsText = rootLayout.findViewById(R.id.my_fragment_invite_friends);
        /**
         * 邀请好友提示文本
         */
        invitationCodeText = rootLayout.findViewById(R.id.my_fragment_invitation_code_text);
        invitationCodeGroup = rootLayout.findViewById(R.id.my_fragment_invitation_code);
        vipBottomGroup = rootLayout.findViewById(R.id.my_fragment_vip_bottom_group);
        moreServiceGroup = rootLayout.findViewById(R.id.my_fragment_more_service_group);
        redDot = rootLayout.findViewById(R.id.my_fragment_red);
        customerServiceRed = rootLayout.findViewById(R.id.my_fragment_cus_red);

        rootLayout.findViewById(R.id.my_fragment_invitation_code_copy).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.my_fragment_icon_mask).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.my_fragment_feedback).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.my_fragment_buy).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.my_fragment_lottery).setOnClickListener(clickListener);


        loginButton.setOnClickListener(clickListener);
        vipActivateButton.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        inviteFriendsText.setOnClickListener(clickListener);
        invitationCodeGroup.setOnClickListener(clickListener);

        if (AccountManager.getInstance().getCurrentCheckCount() > 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        if (AppContext.hasCustomerServiceMessage()) {
            customerServiceRed.setVisibility(View.VISIBLE);
        } else {
            customerServiceRed.setVisibility(View.GONE);
        }

        ArrayList<GridItem> gridItems = new ArrayList<>();
        gridItems.add(new GridItem(1, R.drawable.make_money, R.string.my_fragment_promotion_rebate));
        gridItems.add(new GridItem(2, R.drawable.promotion_manager, R.string.promotion_manager));

        gridItems.add(new GridItem(3, R.drawable.my_fragment_change_password, R.string.my_fragment_change_password));
        gridItems.add(new GridItem(4, R.drawable.my_fragment_loss_prevention, R.string.my_fragment_loss_prevention));

        gridItems.add(new GridItem(5, R.drawable.my_fragment_account_security, R.string.my_fragment_account_security));


        gridItems.add(new GridItem(6, R.drawable.my_fragment_common_problem, R.string.my_fragment_common_problem));
        gridItems.add(new GridItem(7, R.drawable.my_fragment_check_ip, R.string.my_fragment_check_ip));

        gridItems.add(new GridItem(8, R.drawable.my_fragment_test_speed, R.string.test_speed));
        gridItems.add(new GridItem(9, R.drawable.my_fragment_check_update, R.string.check_update));

        gridItems.add(new GridItem(10, R.drawable.my_fragment_about, R.string.about_loop));


        fillGrid(moreServiceGroup, gridItems, clickListener);


        viewsReady = true;
    }

    /**
     * 显示网络错误消息提示框
     */
    public static void showNetworkError() {
        Toast.makeText(AppContext.getActivity(), AppContext.getString(R.string.web_fragment_network_error), Toast.LENGTH_SHORT).show();
    }

    public static void confirmLogout(ConfirmDialog dialog, View view) {
        dialog.dismiss();
        AccountManager.getInstance().logout();
    }

    public static TextView getLotteryMinuteText(MyFragment fragment) {
        return fragment.lotteryMinuteText;
    }

    public static TextView getLotterySecondText(MyFragment fragment) {
        return fragment.lotterySecondText;
    }

    public static void resetLotteryOnFinish(MyFragment fragment) {
        fragment.resetLottery();
    }

    private LinearLayout createGridRow() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setWeightSum(3f);
        lp.topMargin = AppHelper.dpToPx(16);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    public final void fillGrid(ViewGroup viewGroup, ArrayList gridItems, View.OnClickListener clickListener) {
        ViewGroup rowGroup = null;
        int columnCount = 0;
        for (int index = 0; index < gridItems.size(); index++) {
            if (columnCount == 0) {
                rowGroup = this.createGridRow();
            }

            columnCount++;
            GridItem gridItem = (GridItem) gridItems.get(index);
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.my_fragment_grid_view_item, null, false);
            itemView.setId(gridItem.id);
            ImageView imageView = itemView.findViewById(R.id.my_fragment_grid_item_img);
            imageView.setBackgroundResource(gridItem.iconRes);
            TextView textView = itemView.findViewById(R.id.my_fragment_grid_item_name);
            textView.setText(gridItem.titleRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            rowGroup.addView(itemView, layoutParams);

            if (columnCount == 3 || index == gridItems.size() - 1) {
                viewGroup.addView(rowGroup);
                columnCount = 0;
            }

            itemView.setOnClickListener(clickListener);
        }
    }

    public final void showLogoutDialog() {
        ConfirmDialog dialog = DialogFactory.create(getActivity());
        dialog.setTitle(R.string.my_fragment_logout_alert_title);
        dialog.setPositiveText(this.getString(R.string.my_fragment_logout_alert_logout));
        dialog.setMessage(R.string.my_fragment_logout_alert_content);
        View.OnClickListener onClickListener = view -> confirmLogout(dialog, view);
        dialog.setOnPositiveButtonClickListener(onClickListener);
        dialog.show();
    }

    public final void resetLottery() {
        if (lotteryMinuteText != null) {
            lotteryMinuteText.setText(StringDecoder.decode("", ""));
            lotterySecondText.setText(StringDecoder.decode("", ""));
        }
        if (lotteryGoView != null) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(lotteryGoView, StringDecoder.decode("", ""), new float[]{1f, 1.1f, 1f});
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(lotteryGoView, StringDecoder.decode("", ""), new float[]{1f, 1.1f, 1f});
            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(500);
            animatorSet.play(firstAnimator).with(secondAnimator);
            animatorSet.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Throwable throwable) {
                try {
                    Logger.log(throwable);
                } catch (Throwable throwable2) {
                    receiver = null;
                    throw throwable2;
                }
            }
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!String.valueOf(AccountManager.getInstance().getUserId()).equals(personId.getText())
                || !personName.getText().equals(AccountManager.getInstance().getUserName())) {
            refreshUserInfo();
        }
        refreshBadges();
        refreshVipInfo();
        registerLoginReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.my_fragment_layout, null);
        initClickListener();
        bindViews(rootView);
        refreshUserInfo();
        return rootView;
    }

    public BroadcastReceiver receiver;

    private void registerLoginReceiver() {
        if (receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (StringDecoder.decode("", "").equals(action)) {
                        refreshVipInfo();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode("", ""));
            try {
                getActivity().registerReceiver(receiver, intentFilter);
            } catch (Throwable throwable) {
                Logger.log(throwable);
            }
        }
    }

    public void refreshBadges() {
        if (!this.viewsReady) {
            return;
        }
        if (AppContext.hasCustomerServiceMessage()) {
            if (!this.customerServiceRed.isShown()) {
                this.customerServiceRed.setVisibility(View.VISIBLE);
            }
        } else if (this.customerServiceRed.isShown()) {
            this.customerServiceRed.setVisibility(View.GONE);
        }
        if (AccountManager.getInstance().getCurrentCheckCount() > 0) {
            if (this.redDot.getVisibility() != View.VISIBLE) {
                this.redDot.setVisibility(View.VISIBLE);
            }
        } else if (this.redDot.getVisibility() != View.GONE) {
            this.redDot.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新成为 vip 后的 UI 布局
     */
    public void refreshVipInfo() {
        int vipHigh;
        if (AccountManager.getInstance().hasValidSubscription()) {
            if (vipLevel != AccountManager.getInstance().getMode()) {
                vipLevel = AccountManager.getInstance().getMode();
                avatar.setImageResource(R.drawable.my_fragment_person_vip_background);
                vipStateIcon.setVisibility(View.VISIBLE);
                vipHeadGroup.setBackgroundResource(R.drawable.my_fragment_vip_head_background);
                vipBottomGroup.setBackgroundResource(R.drawable.my_fragment_vip_bottom_background);
                this.vipActivateButton.setText(R.string.my_fragment_renewal);
                if (AccountManager.getInstance().getMode() == 1) {
                    vipLevel = 1;
                    vipActivateButton.setBackgroundResource(R.drawable.rounded_rectangle_11r_vip);
                    vipStateText.setText(R.string.my_fragment_vip);
                    vipStateText.setBackgroundResource(R.drawable.rounded_rectangle_4r_vip);
                    vipHeadGroup.setBackgroundResource(R.drawable.my_fragment_vip_head_background);
                    vipBottomGroup.setBackgroundResource(R.drawable.my_fragment_vip_bottom_background);
                    vipHigh = R.color.vip_high;
                    vipActivateButton.setTextColor(getActivity().getColor(R.color.vip_high));
                    vipStateView.setImageResource(R.drawable.my_fragment_vip_state_icon);
                    rootView.setBackgroundResource(R.drawable.my_fragment_background_vip);
                } else {
                    rootView.setBackgroundResource(R.drawable.my_fragment_background_svip);
                    vipActivateButton.setBackgroundResource(R.drawable.rounded_rectangle_11r_svip);
                    vipHeadGroup.setBackgroundResource(R.drawable.my_fragment_vip_head_background_supper);
                    vipBottomGroup.setBackgroundResource(R.drawable.my_fragment_vip_bottom_background_supper);
                    vipStateText.setText(R.string.my_fragment_svip);
                    vipStateText.setBackgroundResource(R.drawable.rounded_rectangle_4r_svip);
                    vipHigh = R.color.svip_high;
                    vipActivateButton.setTextColor(getActivity().getColor(R.color.svip_high));
                    vipStateView.setImageResource(R.drawable.my_fragment_vip_state_icon_supper);
                }
                vipStateText.setTextColor(getActivity().getColor(vipHigh));
                vipDescription.setTextColor(getActivity().getColor(vipHigh));
                vipDescription.setTextColor(getActivity().getColor(vipHigh));
                vipDivider.setBackgroundResource(vipHigh);
                inviteFriendsText.setTextColor(getActivity().getColor(vipHigh));
                invitationCodeText.setTextColor(getActivity().getColor(vipHigh));
                vipDate.setTextColor(getActivity().getColor(vipHigh));
                vipHourData.setTextColor(getActivity().getColor(vipHigh));
                vipMinuteData.setTextColor(getActivity().getColor(vipHigh));
                vipTimeDay.setTextColor(getActivity().getColor(vipHigh));
                vipTimeHour.setTextColor(getActivity().getColor(vipHigh));
                vipTimeMinute.setTextColor(getActivity().getColor(vipHigh));
            }
        } else if (!AccountManager.getInstance().hasValidSubscription()
                && vipLevel > 0) {
            vipLevel = 0;
            rootView.setBackgroundResource(R.drawable.my_fragment_background_ext);
            avatar.setImageResource(0);
            vipStateIcon.setVisibility(View.GONE);
            vipHeadGroup.setBackgroundResource(R.drawable.my_fragment_not_vip_head_background);
            vipBottomGroup.setBackgroundResource(R.drawable.my_fragment_not_vip_bottom_background);
            vipActivateButton.setText(R.string.my_fragment_open);
            vipActivateButton.setBackgroundResource(R.drawable.rounded_rectangle_11r_or);
            vipActivateButton.setTextColor(-10403562);
            vipStateText.setText(R.string.my_fragment_not_vip);
            vipStateText.setTextColor(getActivity().getColor(R.color.black_color));
            vipStateView.setImageResource(R.drawable.my_fragment_not_vip_state_icon);
            vipStateText.setTextColor(getActivity().getColor(R.color.black_color));
            vipDescription.setTextColor(getActivity().getColor(R.color.black_color));
            vipDivider.setBackgroundResource(R.color.black_color);
            inviteFriendsText.setTextColor(getActivity().getColor(R.color.black_color));
            invitationCodeText.setTextColor(getActivity().getColor(R.color.black_color));
            vipDate.setTextColor(getActivity().getColor(R.color.black_color));
            vipHourData.setTextColor(getActivity().getColor(R.color.black_color));
            vipMinuteData.setTextColor(getActivity().getColor(R.color.black_color));
            vipTimeDay.setTextColor(getActivity().getColor(R.color.black_color));
            vipTimeHour.setTextColor(getActivity().getColor(R.color.black_color));
            vipTimeMinute.setTextColor(getActivity().getColor(R.color.black_color));
            vipStateText.setBackgroundResource(R.drawable.rounded_rectangle_4r_g_c4);
        }
        long valid = AccountManager.getInstance().getValidRemaining();
        if (valid > 0) {
            if (valid > 86400000) {
                long dayValid = valid / 86400000;
                valid %= 86400000;
                vipTimeDay.setText(String.valueOf(dayValid));
            }
            if (valid > 3600000) {
                long hVipValid = valid / 3600000;
                valid %= 3600000;
                vipTimeHour.setText(String.valueOf(hVipValid));
            }
            if (valid > 60000) {
                long hourVipValid = valid / 60000;
                vipTimeMinute.setText(String.valueOf(hourVipValid));
            }
        } else {
            vipTimeDay.setText(StringDecoder.decode("", ""));
            vipTimeHour.setText(StringDecoder.decode("", ""));
            vipTimeMinute.setText(StringDecoder.decode("", ""));
        }
        this.startCountdown();
    }

    public final void startCountdown() {
        AppContext.countdownPending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (AccountManager.getInstance().getCurrentCheckCount() > 0) {
            this.resetLottery();
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            countDownTimer = new CountDownTimer(AccountManager.getInstance().getExpireRemaining(), 500) {
                @Override
                public void onFinish() {
                    resetLotteryOnFinish(MyFragment.this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long minute = millisUntilFinished / 60000;
                    long second = millisUntilFinished % 60000 / 1000;
                    if (getLotteryMinuteText(MyFragment.this) != null) {
                        MyFragment.getLotteryMinuteText(MyFragment.this).setText(String.format(StringDecoder.decode("", ""), Long.valueOf(minute)));
                        MyFragment.getLotterySecondText(MyFragment.this).setText(String.format(StringDecoder.decode("", ""), Long.valueOf(second)));
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        if (!viewsReady) {return;}
        if (!AccountManager.getInstance().isLoggedIn()) {
            personName.setText(R.string.my_fragment_no_user);
            loginButton.setBackgroundResource(R.drawable.rounded_rectangle_15r_blue);
            loginButton.setText(R.string.my_fragment_login);
            loginButton.setTextColor(getActivity().getColor(R.color.white_color));
            Drawable drawable = getActivity().getDrawable(R.drawable.my_fragment_login_right_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            loginButton.setCompoundDrawables(null, null, drawable, null);
        } else if (AccountManager.getInstance().needsNameSetup()) {
            personName.setText(R.string.my_fragment_visitor);
            personId.setText(String.valueOf(AccountManager.getInstance().getUserId()));
            loginButton.setBackgroundResource(R.drawable.rounded_rectangle_15r_blue);
            loginButton.setText(R.string.my_fragment_login);
            loginButton.setTextColor(getActivity().getColor(R.color.white_color));
            Drawable drawable = getActivity().getDrawable(R.drawable.my_fragment_login_right_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            loginButton.setCompoundDrawables(null, null, drawable, null);
        } else if (AccountManager.getInstance().isAccountComplete()) {
            personName.setText(AccountManager.getInstance().getUserName());
            personId.setText(String.valueOf(AccountManager.getInstance().getUserId()));
            loginButton.setBackgroundResource(R.drawable.rounded_rectangle_15r_grey_line);
            loginButton.setText(R.string.my_fragment_logout);
            loginButton.setTextColor(getActivity().getColor(R.color.grey_color));
            Drawable drawable = getActivity().getDrawable(R.drawable.my_fragment_logout_right_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            loginButton.setCompoundDrawables(null, null, drawable, null);
        }
        if (!AccountManager.getInstance().isAutoRenew() ||
                System.currentTimeMillis() - AccountManager.getInstance().getLastCheckTime() > 432000000) {
            inviteFriendsText.setText(R.string.my_fragment_invite_friend);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) inviteFriendsText.getLayoutParams();
            lp2.weight = 0.0f;
            lp2.leftMargin = AppHelper.dpToPx(13);
            inviteFriendsText.setLayoutParams(lp2);
            vipDivider.setVisibility(View.GONE);
            invitationCodeGroup.setVisibility(View.GONE);
            vipBottomGroup.setOnClickListener(clickListener);
            if (AccountManager.getInstance().isAutoRenew()) {
                AccountManager.getInstance().setAutoRenew(false);
                PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), false);
            }
        } else {
            inviteFriendsText.setText(R.string.my_fragment_invite_friends);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inviteFriendsText.getLayoutParams();
            lp.weight = 1.0f;
            inviteFriendsText.setLayoutParams(lp);
            vipBottomGroup.setOnClickListener(null);
            vipDivider.setVisibility(View.VISIBLE);
            invitationCodeGroup.setVisibility(View.VISIBLE);
        }
        if (AccountManager.getInstance().getUserId() != -1) {
            personId.setText(String.valueOf(AccountManager.getInstance().getUserId()));
        } else {
            personId.setText(StringDecoder.decode("", ""));
        }
    }

    /**
     * 已登录时直接回调，否则先登录再回调结果
     */
    public final void checkLoginThen(LoginCheckCallback callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onLoginSucceeded();
            }
        } else {
            LoadingDialog.show(getActivity(), R.string.string_loading, null);
            AccountManager.getInstance().refreshRemote(true, new ResultCallback() {
                @Override
                public void onError(int code, String message) {
                    LoadingDialog.dismiss();
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                }

                @Override
                public void onSuccess() {
                    LoadingDialog.dismiss();
                    if (callback != null) {
                        callback.onLoginSucceeded();
                    }
                }
            });
        }
    }

    public final void initClickListener() {
        if (clickListener == null) {
            clickListener = view -> onItemClick(view);
        }
    }

    public final void onItemClick(View view) {
        if (AppHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.my_fragment_buy:
            case R.id.my_fragment_vip_activate:
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.my_fragment_feedback:
                AppContext.openFeedback(getActivity());
                break;
            case R.id.my_fragment_person_login:
                if (AccountManager.getInstance().isAccountComplete()) {
                    showLogoutDialog();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.my_fragment_share:
            case R.id.my_fragment_invitation_code:
            case R.id.my_fragment_invite_friends:
            case R.id.my_fragment_vip_bottom_group:
                checkLoginThen(new InviteLoginCallback(this));
                break;
            case R.id.my_fragment_invitation_code_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(StringDecoder.decode("", ""));
                clipboardManager.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode("", ""), personId.getText()));
                Toast.makeText(getActivity(), getString(R.string.my_fragment_copy_id), Toast.LENGTH_SHORT).show();
                break;
            case R.id.my_fragment_icon_mask:
                startActivity(new Intent(getActivity(), IconMaskActivity.class));
                break;
            case R.id.my_fragment_lottery:
                startActivity(new Intent(getActivity(), LotteryActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), PromotionManagerActivity.class));
                break;
            case 3:
                if (AccountManager.getInstance().isAccountComplete()) {
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.register_accoun), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                startActivity(new Intent(getActivity(), LossPreventionActivity.class));
                break;
            case 5:
                if (AccountManager.getInstance().isAccountComplete()) {
                    Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                    intent.putExtra(ForgetPasswordActivity.fromSecurityExtra, true);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.register_accoun), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                break;
            case 7:
                AppHelper.openWebPage(getActivity(), StringDecoder.decode("", ""));
                break;
            case 8:
                AppHelper.openWebPage(getActivity(), StringDecoder.decode("", ""));
                break;
            case 9:
                new HttpRequest().setCallback((httpTask, status, result) ->
                        onRequestResult(httpTask, status, result)).execute(
                        ApiUrls.getUpdateUrl(), ApiUrls.buildSignedParams(new HashMap()));
                break;
            case 10:
                startActivity(new Intent(this.getActivity(), AboutActivity.class));
                break;
        }
    }

    public final void onRequestResult(HttpTask httpTask, int status, Object result) {
        switch (status) {
            case 0:
                AppContext.runOnUiThread(() -> showNetworkError());
                break;
            case 5:
                AppHelper.parseJsonResult((String) result, new UpdateCheckCallback(MyFragment.this));
                break;
        }
    }

}
