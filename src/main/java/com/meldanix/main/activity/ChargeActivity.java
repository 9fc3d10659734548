package com.meldanix.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.WebActivity;
import com.xyzcloop.main.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.ApiUrls;
import unnamed.StringDecoder;
import unnamed.HttpRequest;
import unnamed.AppHelper;
import unnamed.AppContext;
import unnamed.HttpTask;
import unnamed.AccountManager;
import unnamed.LoadingDialog;

public class ChargeActivity extends BaseActivity {

    public CountDownTimer countDownTimer;

    public double vipDiscountRatio = 30.0 / 14;
    public double svipDiscountRatio = 23.0 / 7;

    public TextView beforePriceView, timeView, totalPriceView, limitedView;


    public ViewGroup selectedItem;
    public int selectedDuration = 24;
    public View selectedPayView;
    public int payType = 1;

    public View superVipTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        beforePriceView = findViewById(R.id.charge_activity_before_price);
        timeView = findViewById(R.id.charge_activity_time);
        totalPriceView = findViewById(R.id.charge_activity_total_price);
        selectedPayView = findViewById(R.id.charge_wxpay_group);
        limitedView = findViewById(R.id.charge_limited);
        superVipTextView = findViewById(R.id.charge_super_vip_text);

        findViewById(R.id.charge_activity_top_view).setOnClickListener(this::openInviteFriend);
        findViewById(R.id.charge_help).setOnClickListener(this::showVipHelp);
        findViewById(R.id.charge_svip_help).setOnClickListener(this::showSvipHelp);

        View.OnClickListener onPayCheckedClick = this::selectPayType;
        findViewById(R.id.charge_wxpay_group).setOnClickListener(onPayCheckedClick);
        findViewById(R.id.charge_alipay_group).setOnClickListener(onPayCheckedClick);
        findViewById(R.id.charge_usdt_group).setOnClickListener(onPayCheckedClick);

        View.OnClickListener selectItem = this::selectItem;

        if (!AccountManager.getInstance().isTrialActive()) {
            limitedView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) superVipTextView.getLayoutParams();
            layoutParams.topMargin = AppHelper.dpToPx(15);
            superVipTextView.setLayoutParams(layoutParams);
        } else {
            countDownTimer = new CountDownTimer(AccountManager.getInstance().getRemainingTime(), 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    StringBuilder timeString = new StringBuilder();
                    timeString.append(getString(R.string.limited_time)).append(millisUntilFinished / (3600000)).append(StringDecoder.decode("", "")).append(String.format(StringDecoder.decode("", ""), millisUntilFinished % (3600000) / (60000))).append(StringDecoder.decode("", "")).append(String.format(StringDecoder.decode("", ""), millisUntilFinished % (60000) / 1000));
                    limitedView.setText(timeString.toString());
                }

                @Override
                public void onFinish() {
                    limitedView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) superVipTextView.getLayoutParams();
                    layoutParams.topMargin = AppHelper.dpToPx(15);
                    superVipTextView.setLayoutParams(layoutParams);
                    setupItem(findViewById(R.id.charge_item_super_week), false, R.string.charge_item_week_title, 23, selectItem);
                    setupItem(findViewById(R.id.charge_item_week), false, R.string.charge_item_week_title, 15, selectItem);
                    setupItem(findViewById(R.id.charge_item_super_month), false, R.string.charge_item_month_title, 50, selectItem);
                    setupItem(findViewById(R.id.charge_item_month), false, R.string.charge_item_month_title, 35, selectItem);
                    setupItem(findViewById(R.id.charge_item_super_quarter), false, R.string.charge_item_quarter_title, 115, selectItem);
                    setupItem(findViewById(R.id.charge_item_quarter), false, R.string.charge_item_quarter_title, 80, selectItem);
                    setupItem(findViewById(R.id.charge_item_super_year), true, R.string.charge_item_year_title, 390, selectItem);
                    setupItem(findViewById(R.id.charge_item_year), false, R.string.charge_item_year_title, 290, selectItem);
                }
            }.start();
        }

        setupItem(findViewById(R.id.charge_item_super_week), false, R.string.charge_item_week_title, 23, selectItem);
        setupItem(findViewById(R.id.charge_item_week), false, R.string.charge_item_week_title, 15, selectItem);
        setupItem(findViewById(R.id.charge_item_super_month), false, R.string.charge_item_month_title, 50, selectItem);
        setupItem(findViewById(R.id.charge_item_month), false, R.string.charge_item_month_title, 35, selectItem);
        setupItem(findViewById(R.id.charge_item_super_quarter), false, R.string.charge_item_quarter_title, 115, selectItem);
        setupItem(findViewById(R.id.charge_item_quarter), false, R.string.charge_item_quarter_title, 80, selectItem);
        setupItem(findViewById(R.id.charge_item_super_year), true, R.string.charge_item_year_title, 390, selectItem);
        setupItem(findViewById(R.id.charge_item_year), false, R.string.charge_item_year_title, 290, selectItem);

        findViewById(R.id.charge_activity_charge).setOnClickListener(this::onChargeClick);

    }

    private void openInviteFriend(View view) {
        startActivity(new Intent(this, InviteFriendActivity.class));
    }

    public final void showVipHelp(View view) {
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setTitle(R.string.general_vip);
        confirmDialog.setMessage(R.string.vip_hit);
        confirmDialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
        confirmDialog.setOnPositiveButtonClickListener(v -> confirmDialog.dismiss());
        confirmDialog.show();
    }

    public final void showSvipHelp(View view) {
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setTitle(R.string.super_vip);
        confirmDialog.setMessage(R.string.svip_hit);
        confirmDialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
        confirmDialog.setOnPositiveButtonClickListener(v -> confirmDialog.dismiss());
        confirmDialog.show();
    }


    public final void selectItem(View view) {
        if (selectedItem != view) {
            updateItemState(selectedItem, false);
            updateItemState((ViewGroup) view, true);
        }
    }

    public final void onChargeClick(View view) {

        if (AccountManager.getInstance().hasValidSubscription() && AccountManager.getInstance().getMode() == 2 && selectedDuration < 20) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setTitle(R.string.invite_code_tip);
            confirmDialog.setMessage(R.string.charge_vip_wrong_content);
            confirmDialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
            confirmDialog.setOnPositiveButtonClickListener(v -> confirmDialog.dismiss());
            confirmDialog.show();
        } else {
            pay(payType);
        }
    }

    public final void updateItemState(ViewGroup itemGroup, boolean isSelected) {
        int itemId = itemGroup.getId();
        View inner = itemGroup.findViewById(R.id.charge_item_group);
        if (isSelected) {
            selectedItem = itemGroup;
            int space = 0;
            int time;
            int price;
            String hit;
            switch (itemId) {
                case R.id.charge_item_week:
                    hit = getString(R.string.week_time) + " " + getString(R.string.general_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.general_vip), 3));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 11;
                    price = 15;
                    break;
                case R.id.charge_item_month:
                    hit = getString(R.string.month_time) + " " + getString(R.string.general_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.general_vip), 7));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 12;
                    price = 35;
                    break;
                case R.id.charge_item_quarter:
                    hit = getString(R.string.quarter_time) + " " + getString(R.string.general_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.general_vip), 15));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 13;
                    price = 80;
                    break;
                case R.id.charge_item_year:
                    hit = getString(R.string.year_time) + " " + getString(R.string.general_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.general_vip), 30));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 14;
                    price = 290;
                    break;
                case R.id.charge_item_super_week:
                    hit = getString(R.string.week_time) + " " + getString(R.string.super_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.super_vip), 3));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 21;
                    space = 1;
                    price = 23;
                    break;
                case R.id.charge_item_super_month:
                    hit = getString(R.string.month_time) + " " + getString(R.string.super_vip);
                    timeView.setText(hit);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setVisibility(View.VISIBLE);
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.super_vip), 7));
                    } else {
                        beforePriceView.setVisibility(View.GONE);
                    }
                    time = 22;
                    space = 1;
                    price = 50;
                    break;
                case R.id.charge_item_super_quarter:
                    hit = getString(R.string.quarter_time) + " " + getString(R.string.super_vip);
                    timeView.setText(hit);
                    beforePriceView.setVisibility(View.VISIBLE);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.super_vip), 15));
                    } else {
                        beforePriceView.setText(getString(R.string.quarter_hit) + getString(R.string.super_vip));
                    }
                    time = 23;
                    space = 1;
                    price = 115;
                    break;
                case R.id.charge_item_super_year:
                    hit = getString(R.string.year_time) + " " + getString(R.string.super_vip);
                    timeView.setText(hit);
                    beforePriceView.setVisibility(View.VISIBLE);
                    if (AccountManager.getInstance().isTrialActive()) {
                        beforePriceView.setText(String.format(getString(R.string.limited_price) + getString(R.string.super_vip), 30));
                    } else {
                        beforePriceView.setText(getString(R.string.year_hit) + getString(R.string.super_vip));
                    }
                    time = 24;
                    space = 1;
                    price = 390;
                    break;
                default:
                    space = 1;
                    time = 24;
                    price = 390;
                    break;
            }
            selectedDuration = time;

            selectedItem = itemGroup;
            if (space != 0) {
                inner.setBackgroundResource(R.drawable.rounded_rectangle_10r_f6);
            } else {
                inner.setBackgroundResource(R.drawable.rounded_rectangle_10r_7d);
            }
            totalPriceView.setText(String.valueOf(price));
        } else {
            inner.setBackgroundResource(R.drawable.charge_item_price_background);
        }
    }

    public final void setupItem(ViewGroup itemGroup, boolean isSelected, int titleResId, int price, View.OnClickListener onItemClickListener) {
        TextView titleView = itemGroup.findViewById(R.id.charge_item_title);
        TextView hitView = itemGroup.findViewById(R.id.charge_item_hit);
        TextView priceView = itemGroup.findViewById(R.id.charge_item_price);
        TextView offView = itemGroup.findViewById(R.id.charge_item_active);
        TextView perDayPriceView = itemGroup.findViewById(R.id.charge_item_description);

        titleView.setText(titleResId);
        priceView.setText(String.valueOf(price));
        boolean superVip = false;
        int days;
        int itemId = itemGroup.getId();
        switch (itemId) {
            case R.id.charge_item_week -> {
                days = 7;
                showLimitedPrice(hitView, 3);
                offView.setVisibility(View.INVISIBLE);
            }
            case R.id.charge_item_month -> {
                days = 30;
                showLimitedPrice(hitView, 7);
            }
            case R.id.charge_item_quarter -> {
                days = 90;
                showLimitedPrice(hitView, 15);
            }
            case R.id.charge_item_year -> {
                days = 360;
                showLimitedPrice(hitView, 30);
            }
            case R.id.charge_item_super_week -> {
                superVip = true;
                days = 7;
                showLimitedPrice(hitView, 3);
                offView.setVisibility(View.INVISIBLE);
            }
            case R.id.charge_item_super_month -> {
                superVip = true;
                days = 30;
                showLimitedPrice(hitView, 7);
            }
            case R.id.charge_item_super_quarter -> {
                superVip = true;
                days = 90;
                if (AccountManager.getInstance().isTrialActive()) {
                    hitView.setVisibility(View.VISIBLE);
                    hitView.setText(String.format(getString(R.string.limited_price), 15));
                } else {
                    hitView.setText(R.string.quarter_hit);
                }
            }
            case R.id.charge_item_super_year -> {
                superVip = true;
                days = 360;
                if (AccountManager.getInstance().isTrialActive()) {
                    hitView.setVisibility(View.VISIBLE);
                    hitView.setText(String.format(getString(R.string.limited_price), 30));
                } else {
                    hitView.setText(R.string.year_hit);
                }
            }
            default -> {
                superVip = true;
                days = 7;
            }
        }

        double ratio = days * (superVip ? svipDiscountRatio : vipDiscountRatio);
        perDayPriceView.setText(String.format(StringDecoder.decode("", ""), price * 1.0 / days) + getString(R.string.charge_price_hit));
        if (days > 7) {
            if (superVip) {
                offView.setBackgroundResource(R.drawable.charge_item_off_background_svip);
            } else {
                offView.setBackgroundResource(R.drawable.charge_item_off_background);
            }

            if (!AppHelper.isChineseLanguage()) {
                offView.setText(String.format(StringDecoder.decode("", ""), price * 1.0 * 10 / ratio) + getString(R.string.charge_off));
            } else {
                offView.setText(((int) (((ratio - price * 1.0) * 100) / ratio)) + StringDecoder.decode("", "") + getString(R.string.charge_off));
            }
        } else {
            offView.setVisibility(View.INVISIBLE);
        }

        updateItemState(itemGroup, isSelected);
        if (onItemClickListener != null) {
            itemGroup.setOnClickListener(onItemClickListener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void selectPayType(View view) {
        if (selectedPayView != view) {
            switch (view.getId()) {
                case R.id.charge_wxpay_group -> payType = 1;
                case R.id.charge_alipay_group -> payType = 2;
                case R.id.charge_usdt_group -> payType = 3;
            }
            view.findViewById(R.id.charge_check).setBackgroundResource(R.drawable.charge_checked);
            selectedPayView.findViewById(R.id.charge_check).setBackgroundResource(R.drawable.charge_not_check);
            selectedPayView = view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadingDialog.dismiss();
    }

    public final void showLimitedPrice(TextView hit, int price) {
        if (AccountManager.getInstance().isTrialActive()) {
            hit.setVisibility(View.VISIBLE);
            hit.setText(String.format(getString(R.string.limited_price), price));
        } else {
            hit.setVisibility(View.INVISIBLE);
        }
    }

    //payType : 1=wechat, 2=alipay, 3=usdt
    public final void pay(int payType) {
        final HttpRequest httpTask = new HttpRequest();
        LoadingDialog.show(this, getText(R.string.string_loading), (dialog) -> httpTask.cancel());

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put(StringDecoder.decode("", ""), String.valueOf(selectedDuration));
        map.put(StringDecoder.decode("", ""), String.valueOf(payType));

        httpTask.setCallback(this::onPayResult).post(ApiUrls.getServerUrl(), ApiUrls.buildSignedParams(map));
    }

    public final void onPayResult(HttpTask task, int resultType, Object result) {
        switch (resultType) {
            case 0:
                LoadingDialog.dismiss();
                AppHelper.showToast(R.string.charge_activity_buy_fail);
                break;

            case 5:
                try {
                    JSONObject jRet = new JSONObject((String) result);
                    int jErr = jRet.optInt(StringDecoder.decode("", ""), -1);
                    if (jErr == 1) {
                        String redirectUrl = jRet.optString(StringDecoder.decode("", ""));

                        if (AppHelper.useExternalBrowser()) {
                            AppHelper.openInBrowser(redirectUrl);
                        } else {
                            openActivity(new Intent(this, WebActivity.class)
                                    .putExtra(StringDecoder.decode("", ""), redirectUrl));
                        }
                        AppContext.retryPending = true;
                        AppContext.retryCount.set(0);
                    } else {
                        LoadingDialog.dismiss();
                        AppHelper.showToast(R.string.charge_activity_buy_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


}
