package com.meldanix.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.meldanix.main.LoopApplication;
import com.meldanix.main.LoopVPNService;
import com.meldanix.main.WebActivity;
import com.meldanix.main.activity.ChangeModelActivity;
import com.meldanix.main.activity.ChargeActivity;
import com.meldanix.main.activity.InviteFriendActivity;
import com.meldanix.main.activity.LotteryActivity;
import com.meldanix.main.activity.MainActivity;
import com.xyzcloop.main.R;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PrefsStore;
import unnamed.ProxyNodeManager;
import unnamed.ResultCallback;
import unnamed.StringDecoder;

public class MainFragment extends BaseFragment {

    public ViewGroup rootView;
    public ViewGroup head;
    public com.meldanix.main.View.SearchView searchView;
    public ViewGroup startButton;
    public ViewGroup firstChargeGroup;
    public View lotteryView;
    public TextView time1;
    public TextView ipText;
    public Button chargeButton;
    public TextView startStatus;
    public TextView vipTime;
    public TextView vipTimeExt;
    public TextView inviteHit;
    public View lotteryReadDot;
    public View startCircle;
    public View startBackground;
    public TextView nodeHit;
    public TextView nodeTitle;
    public ImageView nodeImage;
    public ImageView chatgptRight;
    public ImageView nodeRight;
    public BroadcastReceiver statusReceiver;
    public View startIcon;
    public View homeView;
    public View homeRight;
    public View homeCheck;

    public static void dismissGoHomeDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissInviteRemindDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onGuideBackgroundClick(View view) {
    }

    public static void finishGuide(MainActivity mainActivity, ViewGroup viewGroup, View view, View guideTarget) {
        if(!AppContext.isConnected()){
            mainActivity.switchToMainPage();
        }

        viewGroup.removeView(view);
    }

    public final void registerStatusReceiver() {
        if (this.statusReceiver == null) {
            this.statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (StringDecoder.decode("", "").equals(action)) {
                        updateVipTime();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode("", ""));
            try {
                getActivity().registerReceiver(this.statusReceiver, intentFilter);
            } catch (Throwable th) {
                Logger.logError(th);
            }
        }
    }

    public final void onMainClick(View view) {
        if (AppHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_fragment_charge_close:
                PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), true);
                updateFirstChargeGroup();
                return;
            case R.id.main_fragment_charge:
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                getActivity().overridePendingTransition(R.anim.loop_push_left_in, R.anim.loop_push_left_out);
                return;
            case R.id.main_fragment_chatgpt:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), AccountManager.getInstance().getPhone());
                startActivity(intent);
                return;
            case R.id.main_fragment_first_charge_go_button:
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                return;
            case R.id.main_fragment_home:
                if (ProxyNodeManager.getInstance().isSpecialRegion() && !ProxyNodeManager.getInstance().isForceMode()) {
                    Toast.makeText(getActivity(), StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    return;
                }
                ProxyNodeManager.getInstance().setForceMode(!ProxyNodeManager.getInstance().isForceMode());
                if (ProxyNodeManager.getInstance().isForceMode()) {
                    ProxyNodeManager.getInstance().setMode(2);
                } else {
                    ProxyNodeManager.getInstance().setMode(0);
                }
                updateHomeSwitch(true);
                updateModeText();
                if (AppContext.isConnected()) {
                    AppContext.reconnectVpn();
                    LoopApplication.getInstance().getHandler().postDelayed(new ConfigRetryTask(this), 400L);
                    return;
                }
                return;
            case R.id.main_fragment_home_mode_help:
                final ConfirmDialog dialog = ConfirmDialog.create(getActivity());
                dialog.setTitle(R.string.go_home);
                dialog.setMessage(R.string.go_home_description);
                dialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
                dialog.setOnPositiveButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        dismissGoHomeDialog(dialog, view2);
                    }
                });
                dialog.show();
                return;
            case R.id.main_fragment_invite:
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                return;
            case R.id.main_fragment_lottery:
                startActivity(new Intent(getActivity(), LotteryActivity.class));
                return;
            case R.id.main_fragment_node:
                startActivityForResult(new Intent(getActivity(), ChangeModelActivity.class), 101);
                return;
            case R.id.main_fragment_start_button:
                if (!AppContext.isConnected()) {
                    if (NetworkUtils.getNetworkType(getActivity()) == -1) {
                        Toast.makeText(getContext(), AppContext.getString(R.string.main_fragment_invalid_network), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!AccountManager.getInstance().isLoggedIn()) {
                        LoadingDialog.show(getActivity(), R.string.string_loading, null);
                        AccountManager.getInstance().refreshRemote(true, new StartConnectCallback(this));
                        return;
                    } else {
                        checkAndStartVpn();
                        return;
                    }
                }
                startVpnServiceAction();
                return;
            default:
                return;
        }
    }

    public final void startVpnService() {
        Intent prepare = VpnService.prepare(getActivity());
        if (prepare != null) {
            startActivityForResult(prepare, 102);
        } else {
            getActivity().startService(new Intent(getActivity(), LoopVPNService.class).setAction(StringDecoder.decode("", "")));
        }
    }

    public final void startVpnServiceAction() {
        getActivity().startService(new Intent(getActivity(), LoopVPNService.class).setAction(StringDecoder.decode("", "")));
    }

    public final void checkAndStartVpn() {
        if (NetworkUtils.getNetworkType(AppContext.getAppContext()) == -1) {
            Toast.makeText(getActivity(), AppContext.getString(R.string.main_fragment_invalid_network), Toast.LENGTH_SHORT).show();
        } else if (!AccountManager.getInstance().isLoggedIn()) {
            LoadingDialog.show(getActivity(), R.string.account_loading, null);
            AccountManager.getInstance().refreshRemote(true, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRegisterFailed();
                        }
                    });
                }

                public void showRegisterFailed() {
                    LoadingDialog.dismiss();
                    Toast.makeText(AppContext.getAppContext(), AppContext.getString(R.string.account_auto_register_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRegisterSuccess();
                        }
                    });
                }

                private void onRegisterSuccess() {
                    LoadingDialog.dismiss();
                    startVpnService();
                }
            });
        } else if (AccountManager.getInstance().hasValidSubscription()) {
            if (ProxyNodeManager.getInstance().getNodeList() != null) {
                startVpnService();
            } else {
                LoadingDialog.show(getActivity(), R.string.node_loading, null);
                ProxyNodeManager.getInstance().requestNodeList(new ResultCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNodeFailed();
                            }
                        });
                    }

                    private void showNodeFailed() {
                        LoadingDialog.dismiss();
                        Toast.makeText(AppContext.getAppContext(), AppContext.getString(R.string.node_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNodeSuccess();
                            }
                        });
                    }

                    private void onNodeSuccess() {
                        LoadingDialog.dismiss();
                        startVpnService();
                    }
                });
            }
        } else {
            AppContext.openLogin(getActivity());
        }
    }

    public final void inviteFromRemindDialog(ConfirmDialog confirmDialog, View view) {
        startActivity(new Intent(getActivity(), InviteFriendActivity.class));
        confirmDialog.dismiss();
    }

    public final void showGuideStep2(View view, View guideTarget) {
        view.findViewById(R.id.guide_1_group).setVisibility(View.GONE);
        view.findViewById(R.id.guide_2_group).setVisibility(View.VISIBLE);
        startVpnService();
    }

    public final void onGuideCircleClick(View guideContainer, final ViewGroup viewGroup, final View view) {
        try {
            final MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.switchToCirclePage();
            guideContainer.findViewById(R.id.guide_2_group).setVisibility(View.GONE);
            guideContainer.findViewById(R.id.guide_3_group).setVisibility(View.VISIBLE);
            guideContainer.findViewById(R.id.circle_guide_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    finishGuide(mainActivity, viewGroup, guideContainer, view2);
                }
            });
        } catch (Throwable th) {
        }
    }

    public void updateFirstChargeGroup() {
        if (this.firstChargeGroup == null) {
            return;
        }
        if (PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), false)) {
            this.firstChargeGroup.setVisibility(8);
        } else if (AccountManager.getInstance().isTrialActive()) {
            this.firstChargeGroup.setVisibility(0);
        } else {
            this.firstChargeGroup.setVisibility(8);
        }
    }

    public final void updateHomeSwitch(final boolean animating) {
        if (ProxyNodeManager.getInstance().isForceMode()) {
            if (animating) {
                this.homeCheck.animate().translationX(AppHelper.dpToPx(24)).setDuration(400L).start();
            } else {
                this.homeCheck.setTranslationX(AppHelper.dpToPx(24));
            }
            if (AppContext.isConnected()) {
                this.homeRight.setBackgroundResource(R.drawable.rounded_rectangle_16r_green);
                return;
            } else {
                this.homeRight.setBackgroundResource(R.drawable.rounded_rectangle_16r_blue);
                return;
            }
        }
        if (animating) {
            this.homeCheck.animate().translationX(AppHelper.dpToPx(2)).setDuration(400L).start();
        } else {
            this.homeCheck.setTranslationX(AppHelper.dpToPx(2));
        }
        this.homeRight.setBackgroundResource(R.drawable.rounded_rectangle_16r_grey);
    }

    public void updateModeText() {
        if (AppHelper.isBlank(ProxyNodeManager.getInstance().getIconUrl())) {
            this.nodeImage.setImageResource(R.drawable.region_auto);
        } else {
            Glide.with(this.nodeImage).load(ProxyNodeManager.getInstance().getIconUrl()).placeholder(R.drawable.region_auto).into(this.nodeImage);
        }
        this.nodeTitle.setText(ProxyNodeManager.getInstance().getSelectedRegionDisplayName());
        int modeName = R.string.change_model_activity_speed_model;
        int mode = ProxyNodeManager.getInstance().getMode();
        if (mode == 1) {
            modeName = R.string.change_model_activity_speed_model;
        } else if (mode == 2) {
            modeName = R.string.change_model_activity_safe_model;
        } else if (mode == 3) {
            modeName = R.string.change_model_activity_app_model;
        }
        this.nodeHit.setText(String.format(AppContext.getString(R.string.main_fragment_mode), AppContext.getString(modeName), AppContext.getString(ProxyNodeManager.getInstance().getRegionId() == 0 ? R.string.region_select_auto : R.string.region_select_not_auto)));
    }

    public void updateVipTime() {
        if (this.vipTime == null) {
            return;
        }
        long validRemaining = AccountManager.getInstance().getValidRemaining();
        if (validRemaining > 0) {
            if (validRemaining > 3600000000L) {
                this.vipTime.setText(String.valueOf(validRemaining / 86400000));
                this.vipTimeExt.setText(R.string.time_day);
            } else if (validRemaining > 3600000) {
                this.vipTime.setText(String.valueOf(validRemaining / 3600000));
                this.vipTimeExt.setText(R.string.time_hour);
            } else {
                this.vipTime.setText(String.valueOf(validRemaining / 60000));
                this.vipTimeExt.setText(R.string.time_min);
            }
            if (AccountManager.getInstance().getMode() == 1) {
                this.time1.setText(R.string.main_fragment_vip_time);
            } else {
                this.time1.setText(R.string.main_fragment_svip_time);
            }
        } else {
            this.vipTime.setText(StringDecoder.decode("", ""));
            this.vipTimeExt.setText(R.string.time_min);
            this.time1.setText(R.string.main_fragment_vip);
        }
        if (AccountManager.getInstance().shouldCheckNow()) {
            this.inviteHit.setText(R.string.bind_send_vip);
        } else {
            this.inviteHit.setText(R.string.make_money);
        }
        if (AccountManager.getInstance().getCurrentCheckCount() > 0) {
            this.lotteryReadDot.setVisibility(0);
        } else {
            this.lotteryReadDot.setVisibility(4);
        }
    }

    public final void updateConnectionState(boolean animating) {
        if (AppContext.isConnected()) {
            this.head.setBackgroundResource(R.drawable.rounded_rectangle_45r_green);
            this.time1.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_connect_text_color));
            this.vipTime.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_connect_text_color));
            this.vipTimeExt.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_connect_text_color));
            this.chargeButton.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_connect_text_color));
            this.chargeButton.setBackgroundResource(R.drawable.main_fragment_charge_connected);
            this.startCircle.setBackgroundResource(R.drawable.main_fragment_start_circle_connected);
            this.startBackground.setBackgroundResource(R.drawable.main_fragment_start_connected_background);
            this.chatgptRight.setImageResource(R.drawable.main_fragment_node_right_connected);
            this.nodeRight.setImageResource(R.drawable.main_fragment_node_right_connected);
            this.startStatus.setText(R.string.app_connected);
            if (ProxyNodeManager.getInstance().isForceMode()) {
                this.homeRight.setBackgroundResource(R.drawable.rounded_rectangle_16r_green);
                this.homeCheck.setTranslationX(AppHelper.dpToPx(24));
            }
            if (animating) {
                this.startIcon.animate().rotation(-180.0f).setDuration(400L).start();
                return;
            }
            return;
        }
        this.head.setBackground(AppContext.getAppContext().getDrawable(R.drawable.rounded_rectangle_45r_blue));
        this.time1.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_not_connect_text_color));
        this.vipTime.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_not_connect_text_color));
        this.vipTimeExt.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_not_connect_text_color));
        this.chargeButton.setTextColor(AppContext.getAppContext().getColor(R.color.main_fragment_not_connect_text_color));
        this.chargeButton.setBackground(AppContext.getAppContext().getDrawable(R.drawable.main_fragment_charge_not_connected));
        this.startCircle.setBackground(AppContext.getAppContext().getDrawable(R.drawable.main_fragment_start_circle_not_connected));
        this.startBackground.setBackgroundResource(R.drawable.main_fragment_start_not_connect_background);
        this.startStatus.setText(R.string.app_not_connected);
        this.chatgptRight.setImageResource(R.drawable.main_fragment_node_right);
        this.nodeRight.setImageResource(R.drawable.main_fragment_node_right);
        if (ProxyNodeManager.getInstance().isForceMode()) {
            this.homeRight.setBackgroundResource(R.drawable.rounded_rectangle_16r_blue);
            this.homeCheck.setTranslationX(AppHelper.dpToPx(24));
        }
        if (animating) {
            this.startIcon.animate().rotation(0.0f).setDuration(400L).start();
        }
    }

    public final boolean showFirstRunGuide() {
        boolean firstRun = PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), true);
        if (firstRun) {
            PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), false);
            final View guideView = LayoutInflater.from(AppContext.getAppContext()).inflate(R.layout.circle_guide_layout, null);
            final ViewGroup viewGroup = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            viewGroup.addView(guideView);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainFragment.onGuideBackgroundClick(view);
                }
            });
            guideView.findViewById(R.id.guide_1_start_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGuideStep2(guideView, view);
                }
            });
            guideView.findViewById(R.id.circle_guide_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGuideCircleClick(guideView, viewGroup, view);
                }
            });
        }
        return firstRun;
    }

    public BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("", "").equals(intent.getAction())) {
                updateConnectionState(true);
            }
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 1001) {
            return super.handleMessage(message);
        }
        updateModeText();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        if (this.searchView == null || !this.searchView.isShowing()) {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            getActivity().startService(new Intent(getActivity(), LoopVPNService.class));
        } else if (requestCode == 101 && resultCode == 1) {
            updateModeText();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.main_fragment_layout, null);
        this.head = this.rootView.findViewById(R.id.main_fragment_head);
        this.searchView = this.rootView.findViewById(R.id.circle_fragment_search_group);
        this.searchView.setInMainFragment(true);
        this.time1 = this.rootView.findViewById(R.id.main_fragment_time1);
        this.ipText = this.rootView.findViewById(R.id.ip_text);
        this.chargeButton = this.rootView.findViewById(R.id.main_fragment_charge);
        this.lotteryView = this.rootView.findViewById(R.id.main_fragment_lottery);
        this.lotteryReadDot = this.rootView.findViewById(R.id.main_fragment_lottery_read);
        this.startCircle = this.rootView.findViewById(R.id.main_fragment_start_circle);
        this.startBackground = this.rootView.findViewById(R.id.main_fragment_start_background);
        this.startStatus = this.rootView.findViewById(R.id.start_status);
        this.startIcon = this.rootView.findViewById(R.id.main_fragment_start_icon);
        this.startButton = this.rootView.findViewById(R.id.main_fragment_start_button);
        this.firstChargeGroup = this.rootView.findViewById(R.id.main_fragment_first_charge_group);
        this.vipTime = this.rootView.findViewById(R.id.main_fragment_vip_time);
        this.vipTimeExt = this.rootView.findViewById(R.id.main_fragment_vip_time_ext);
        this.inviteHit = this.rootView.findViewById(R.id.main_fragment_invite_hit);
        this.homeView = this.rootView.findViewById(R.id.main_fragment_home);
        this.homeRight = this.rootView.findViewById(R.id.main_fragment_home_right);
        this.homeCheck = this.rootView.findViewById(R.id.main_fragment_home_check);
        this.chatgptRight = this.rootView.findViewById(R.id.main_fragment_chatgpt_right);
        this.nodeRight = this.rootView.findViewById(R.id.main_fragment_node_right);

        if(AccountManager.getInstance().isPremium()){
            this.homeView.setVisibility(View.VISIBLE);
        }else{
            this.homeView.setVisibility(View.GONE);
            if(ProxyNodeManager.getInstance().isForceMode()){
                ProxyNodeManager.getInstance().setForceMode(false);
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMainClick(view);
            }
        };
        this.chargeButton.setOnClickListener(onClickListener);
        this.lotteryView.setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_first_charge_go_button).setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_charge_close).setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_chatgpt).setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_invite).setOnClickListener(onClickListener);
        this.startButton.setOnClickListener(onClickListener);
        this.homeView.setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_node).setOnClickListener(onClickListener);
        this.rootView.findViewById(R.id.main_fragment_home_mode_help).setOnClickListener(onClickListener);
        this.nodeImage = this.rootView.findViewById(R.id.main_fragment_node_img);
        this.nodeTitle = this.rootView.findViewById(R.id.main_fragment_node_title);
        this.nodeHit = this.rootView.findViewById(R.id.main_fragment_node_hit);
        updateFirstChargeGroup();
        updateModeText();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.localReceiver, new IntentFilter(StringDecoder.decode("", "")));
        updateHomeSwitch(false);
        updateConnectionState(false);
        if (!showFirstRunGuide() && AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().isAutoRenew() && !PrefsStore.getInstance().getBoolean(StringDecoder.decode("", ""), false) && System.currentTimeMillis() - AccountManager.getInstance().getLastRefreshTime() > 259200000) {

            // 记录已经提示过了
            PrefsStore.getInstance().putBoolean(StringDecoder.decode("", ""), true);

            String title = AppContext.getResources().getString(R.string.invite_code_remind_title);
            final ConfirmDialog dialog = DialogFactory.create(AppContext.getActivity());
            dialog.titleView.setText(title);
            dialog.setCancelText(AppContext.getAppContext().getString(R.string.set_invite_code));
            dialog.setPositiveText(AppContext.getAppContext().getString(R.string.never_remind));
            dialog.setMessage(R.string.invite_code_remind_content);
            dialog.setCanceledOnTouchOutside(false);
            dialog.hintView.setVisibility(View.VISIBLE);
            dialog.setOnPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInviteRemindDialog(dialog, view);
                }
            });
            dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteFromRemindDialog(dialog, view);
                }
            });
            dialog.show();

        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.localReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.statusReceiver != null) {
            try {
                getActivity().unregisterReceiver(this.statusReceiver);
            } catch (Throwable th) {
                try {
                    Logger.logError(th);
                } finally {
                    this.statusReceiver = null;
                }
            }
            this.statusReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVipTime();
        updateModeText();
        registerStatusReceiver();
        this.searchView.reset();
    }
}
