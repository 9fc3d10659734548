package com.meldanix.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.meldanix.main.adapter.PromotionListAdapter;
import com.meldanix.main.dataPickup.widget.DateScrollerDialog;
import com.xyzcloop.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.DatePickerMode;
import unnamed.DateSelectListener;
import unnamed.HttpRequest;
import unnamed.LoadingDialog;
import unnamed.AppHelper;
import unnamed.StringDecoder;

/**
 * Class: PromotionManagerActivity 推广管理界面
 */

public class PromotionManagerActivity extends BaseActivity {

    public int payMethodMask, balance, totalMoney, proxyMoney,
            withdrawThreshold, registerNum,
            income, directIncome, proxyIncome, rewardIncome;
    public double usdtRate;
    public DateSelectListener dateSelectListener;
    public RecyclerView detailList;
    public TextView totalMoneyText, proxyMoneyText, registerNumText,
            currentIncomeText, balanceHitText, dataContentText,
            noDetailView, headIncomeText, headDirectIncomeText,
            headProxyIncomeText, headRewardIncomeText;

    public Button withdrawButton;
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
    public long startTime = AppHelper.getTodayStartMillis(), endTime = System.currentTimeMillis(), cursor = endTime;  //开始时间、结束时间
    public boolean firstLoad = true, hasMore = false, loading = false, loadFailed = false;
    public ArrayList detailItems;
    public HttpRequest currentRequest;

    public PromotionManagerActivity() {
        dateSelectListener = new DateSelectListener() {
            @Override
            public void onDateSelected(DateScrollerDialog dialog, long startTimestamp, long endTimestamp) {
                firstLoad = false;
                setDateRange(startTimestamp, endTimestamp);
                fetchDetails(true, startTime, endTime);
            }
        };
        withdrawThreshold = 20000;  //单位：分
    }

    public String formatDate(long date) {
        Date d = new Date(date);
        return dateFormat.format(d);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_manager);
        LoopTitleBar title = this.findViewById(R.id.promotion_manager_tile);
        title.setRightButton(0, R.string.withdraw_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PromotionManagerActivity.this, WithdrawHistoryActivity.class));
            }
        });
        withdrawButton = findViewById(R.id.promotion_withdraw_button);
        dataContentText = findViewById(R.id.promotion_data_content);
        currentIncomeText = findViewById(R.id.current_income);
        balanceHitText = findViewById(R.id.promotion_balance_hit);
        totalMoneyText = findViewById(R.id.promotion_total_money);
        proxyMoneyText = findViewById(R.id.promotion_proxy_money);
        registerNumText = findViewById(R.id.promotion_register_num);
        headIncomeText = findViewById(R.id.promotion_head_income);
        headDirectIncomeText = findViewById(R.id.promotion_head_direct_income);
        headProxyIncomeText = findViewById(R.id.promotion_head_proxy_income);
        headRewardIncomeText = findViewById(R.id.promotion_head_reward_income);
        balanceHitText.setText(String.format(getString(R.string.get_income_hit), (double) withdrawThreshold / 100));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.promotion_data_select_group:
                        DateScrollerDialog datePicker = new DateScrollerDialog.Builder().setMode(DatePickerMode.YEAR_MONTH_DAY)
                                .setMinTime(System.currentTimeMillis() - 3153600000000L)
                                .setMaxTime(System.currentTimeMillis() + 3153600000000L)
                                .setSelectedRange(startTime, endTime).setListener(dateSelectListener).build();
                        if (datePicker == null || datePicker.isAdded()) return;
                        datePicker.show(getSupportFragmentManager(), StringDecoder.decode("", ""));
                        break;
                    case R.id.quick_week:
                        firstLoad = false;
                        long weekStart = AppHelper.getTodayStartMillis() - 518400000L;
                        long weekEnd = System.currentTimeMillis();
                        fetchDetails(true, weekStart, weekEnd);
                        setDateRange(weekStart, weekEnd);
                        break;
                    case R.id.quick_month:
                        firstLoad = false;
                        long monthStart = AppHelper.getTodayStartMillis() - 2592000000L;
                        long monthEnd = System.currentTimeMillis();
                        fetchDetails(true, monthStart, monthEnd);
                        setDateRange(monthStart, monthEnd);
                        break;
                    case R.id.promotion_withdraw_button:
                        Dialog selectMethodDialog = new Dialog(PromotionManagerActivity.this, R.style.dialog_default);
                        View dialogView = LayoutInflater.from(PromotionManagerActivity.this).inflate(R.layout.select_account_dialog_layout, null);
                        dialogView.findViewById(R.id.select_method_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectMethodDialog.dismiss();
                            }
                        });
                        ((TextView) dialogView.findViewById(R.id.select_account_title)).setText(R.string.select_method);
                        if ((payMethodMask & 1) == 1) {
                            ((TextView) dialogView.findViewById(R.id.first_pay_title)).setText(R.string.usdt_method);
                            ((TextView) dialogView.findViewById(R.id.first_pay_title_hit)).setText(R.string.usdt_method_hit);
                            ((ImageView) dialogView.findViewById(R.id.first_pay)).setImageResource(R.drawable.usdt_method_icon);
                            dialogView.findViewById(R.id.first_pay_group).setOnClickListener((view1) -> {
                                startActivityForResult(new Intent(PromotionManagerActivity.this, GetIncomeActivity.class)
                                        .putExtra(StringDecoder.decode("", ""), 1)
                                        .putExtra(StringDecoder.decode("", ""), balance)
                                        .putExtra(StringDecoder.decode("", ""), usdtRate), 1);
                                selectMethodDialog.dismiss();
                            });
                        } else
                            dialogView.findViewById(R.id.first_pay_group).setVisibility(View.GONE);

                        if ((payMethodMask & 2) == 2) {
                            ((ImageView) dialogView.findViewById(R.id.second_pay)).setImageResource(R.drawable.alipay_method_icon);
                            ((TextView) dialogView.findViewById(R.id.second_pay_title)).setText(R.string.alipay_method);
                            ((TextView) dialogView.findViewById(R.id.second_pay_title_hit)).setText(R.string.alipay_method_hit);
                            dialogView.findViewById(R.id.second_pay_group).setOnClickListener((view1) -> {
                                startActivityForResult(new Intent(PromotionManagerActivity.this, GetIncomeActivity.class)
                                        .putExtra(StringDecoder.decode("", ""), 2)
                                        .putExtra(StringDecoder.decode("", ""), balance), 1);
                                selectMethodDialog.dismiss();
                            });
                        } else
                            dialogView.findViewById(R.id.second_pay_group).setVisibility(View.GONE);

                        dialogView.findViewById(R.id.third_pay_group).setVisibility(View.GONE);
                        selectMethodDialog.setContentView(dialogView);
                        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
                        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                        dialogView.setLayoutParams(layoutParams);
                        selectMethodDialog.getWindow().setGravity(Gravity.BOTTOM);
                        selectMethodDialog.show();
                        break;
                }
            }
        };

        findViewById(R.id.quick_week).setOnClickListener(listener);
        findViewById(R.id.quick_month).setOnClickListener(listener);
        findViewById(R.id.promotion_data_select_group).setOnClickListener(listener);
        withdrawButton.setOnClickListener(listener);
        noDetailView = findViewById(R.id.promotion_no_detail_view);
        dataContentText.setText(R.string.app_all);

        detailList = findViewById(R.id.promotion_detail_list);
        detailList.setLayoutManager(new LinearLayoutManager(this));

        currentIncomeText.setText(String.format(StringDecoder.decode("", ""), (double) balance / 100));
        totalMoneyText.setText(String.format(StringDecoder.decode("", ""), (double) totalMoney / 100));
        proxyMoneyText.setText(String.format(StringDecoder.decode("", ""), (double) proxyMoney / 100));
        registerNumText.setText(String.valueOf(registerNum));
        headIncomeText.setText(String.format(getString(R.string.income_money), (double) income / 100));
        headDirectIncomeText.setText(String.format(getString(R.string.derect_income_detail), (double) directIncome / 100));
        headProxyIncomeText.setText(String.format(getString(R.string.proxy_income_detail), (double) proxyIncome / 100));
        headRewardIncomeText.setText(String.format(getString(R.string.rewards_income_detail), (double) rewardIncome / 100));
        fetchDetails(true, startTime, cursor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchDetails(true, startTime, endTime);
        }

    }

    public final void onRetryClick(View v) {
        fetchDetails(true, startTime, cursor);
    }

    public final void onLoadMoreClick(View v) {
        fetchDetails(false, startTime, cursor);
    }

    public final void refreshUi(boolean refreshData) {
        if (refreshData) {
            currentIncomeText.setText(String.format(StringDecoder.decode("", ""), (double) balance / 100));
            totalMoneyText.setText(String.format(StringDecoder.decode("", ""), (double) totalMoney / 100));
            proxyMoneyText.setText(String.format(StringDecoder.decode("", ""), (double) proxyMoney / 100));
            registerNumText.setText(String.valueOf(registerNum));
            balanceHitText.setText(String.format(getString(R.string.get_income_hit), (double) withdrawThreshold / 100));
            headIncomeText.setText(String.format(getString(R.string.income_money), (double) income / 100));
            headDirectIncomeText.setText(String.format(getString(R.string.derect_income_detail), (double) directIncome / 100));
            headProxyIncomeText.setText(String.format(getString(R.string.proxy_income_detail), (double) proxyIncome / 100));
            headRewardIncomeText.setText(String.format(getString(R.string.rewards_income_detail), (double) rewardIncome / 100));
            withdrawButton.setEnabled(balance >= withdrawThreshold);
            if (balance >= withdrawThreshold)
                withdrawButton.setTextColor(getColor(R.color.white_color));
            else
                withdrawButton.setTextColor(getColor(R.color.prom_hit));
        }
        RecyclerView.Adapter adapter = detailList.getAdapter();
        if (refreshData) adapter = null;
        if (detailItems != null && detailItems.size() != 0) {
            noDetailView.setVisibility(View.GONE);
            detailList.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new PromotionListAdapter(this, detailItems, hasMore, (v) -> this.onLoadMoreClick(v));
                detailList.setAdapter(adapter);
            } else {
                PromotionListAdapter listAdapter = (PromotionListAdapter) adapter;
                int original = adapter.getItemCount();
                if (loadFailed) {
                    listAdapter.setLoading(false);
                    listAdapter.setLoadFailed(true);
                } else {
                    listAdapter.replaceItems(detailItems);
                    listAdapter.setLoading(false);
                    listAdapter.setLoadFailed(false);
                    listAdapter.hasMore = hasMore;
                }
                listAdapter.notifyItemChanged(original - 1);
            }
            detailList.clearOnScrollListeners();
            detailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = manager.findLastVisibleItemPosition(); // 最后一个可见项的位置
                    int totalItemCount = manager.getItemCount(); // 列表项总数

                    if (totalItemCount - lastVisibleItem < 2 && !loading && hasMore && !loadFailed) {
                        if (dy > 0 && totalItemCount > 1) {
                            ((PromotionListAdapter) recyclerView.getAdapter()).setLoading(true);

                            fetchDetails(false, startTime, cursor);
                        }
                    }
                }
            });
        } else {
            noDetailView.setVisibility(View.VISIBLE);
            if (loadFailed) {
                noDetailView.setText(R.string.load_error);
                noDetailView.setOnClickListener((v) -> this.onRetryClick(v));
            } else
                noDetailView.setText(R.string.promotion_no_detail);
            detailList.setVisibility(View.GONE);
        }
    }

    public final void fetchDetails(boolean showLoading, long fromTimestamp, long toTimestamp) {
        loading = true;
        loadFailed = false;

        if (currentRequest != null)
            currentRequest.cancel();

        Map requestItems = new ArrayMap();
        if (showLoading) {
            requestItems.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            LoadingDialog.show(this, getText(R.string.string_loading), null);
        }
        if (!firstLoad) {
            requestItems.put(StringDecoder.decode("", ""), String.valueOf(fromTimestamp));
            requestItems.put(StringDecoder.decode("", ""), String.valueOf(toTimestamp));
        }

        requestItems.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        currentRequest = new HttpRequest();
        currentRequest.setCallback(new DetailLoadCallback(this, showLoading));
        currentRequest.post(ApiUrls.getTrafficUrl(), ApiUrls.buildSignedParams(requestItems));
    }

    public final void setDateRange(long startTimestamp, long endTimestamp) {
        startTime = startTimestamp;
        endTime = endTimestamp;
        cursor = endTimestamp;
        dataContentText.setText(formatDate(startTime) + " " + getString(R.string.to) + " " + formatDate(endTime));
    }
}
