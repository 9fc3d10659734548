package com.meldanix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.adapter.holder.PromotionItemFooterHolder;
import com.meldanix.main.adapter.holder.PromotionItemHolder;
import com.xyzcloop.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.IncomeRecord;
import unnamed.StringDecoder;

public class PromotionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
    public Context context;
    public ArrayList items = new ArrayList();
    public boolean hasMore;
    public boolean loadFailed = false;
    public View.OnClickListener retryListener;
    public boolean loading = false;

    public PromotionListAdapter(Context context, ArrayList items, boolean hasMore, View.OnClickListener retryListener) {
        this.context = context;
        this.items.addAll(items);
        this.hasMore = hasMore;
        this.retryListener = retryListener;
    }

    @Override
    public int getItemCount() {
        if (hasMore && !loading && !loadFailed) return items.size();
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionItemHolder) {
            PromotionItemHolder itemHolder = (PromotionItemHolder) holder;
            IncomeRecord record = (IncomeRecord) items.get(position);
            if (record.type == 1) {
                itemHolder.iconView.setImageResource(R.drawable.invite_income_icon);
                itemHolder.titleView.setText(R.string.diret_income);
            } else if (record.type == 2) {
                itemHolder.iconView.setImageResource(R.drawable.invite_income_icon2);
                itemHolder.titleView.setText(R.string.proxy_income);
            } else if (record.type == 3) {
                itemHolder.iconView.setImageResource(R.drawable.reward_income_icom);
                itemHolder.titleView.setText(R.string.reward_income);
            }

            String detail = "";
            if (record.type == 1 || record.type == 2) {
                if (record.first) {
                    detail = context.getString(R.string.promotion_first);
                }
                detail += context.getString(R.string.charge_activity_charge);
                detail += getIncomeLabel(record.period);
                detail += context.getString(record.vipType == 2 ? R.string.super_vip : R.string.general_vip);
                detail += record.amount / 100;
                detail += context.getString(R.string.rmb_unit) + StringDecoder.decode("", "");
                detail += context.getString(R.string.income_text);
                detail += record.incomeRate + StringDecoder.decode("", "");
            } else {
                if (record.level == 1)
                    detail = context.getString(R.string.month_reward);
                else if (record.level == 2)
                    detail = context.getString(R.string.quarter_reward);
                else if (record.level == 3)
                    detail = context.getString(R.string.year_reward);
                else detail = context.getString(R.string.incentive_rewards);
            }

            itemHolder.detailView.setText(detail);

            String income = StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""), record.income / 100.0);
            itemHolder.incomeView.setText(income);

            itemHolder.timeView.setText(dateFormat.format(new Date(record.time)));
        } else if (holder instanceof PromotionItemFooterHolder) {
            PromotionItemFooterHolder footerHolder = (PromotionItemFooterHolder) holder;
            if (loadFailed) {
                footerHolder.loadingView.setText(R.string.load_error);
                if (items != null) footerHolder.loadingView.setOnClickListener(retryListener);
            } else {
                footerHolder.loadingView.setOnClickListener(null);
                if (loading) {
                    footerHolder.loadingView.setText(R.string.string_loading);
                } else {
                    footerHolder.loadingView.setText(R.string.app_no_more);
                }
            }
        }
    }

    public final String getIncomeLabel(String period) {
        if (StringDecoder.decode("", "").equals(period)) {
            return context.getString(R.string.week_income);
        } else if (StringDecoder.decode("", "").equals(period)) {
            return context.getString(R.string.month_income);
        } else if (StringDecoder.decode("", "").equals(period)) {
            return context.getString(R.string.quarter_income);
        } else if (StringDecoder.decode("", "").equals(period)) {
            return context.getString(R.string.year_income);
        }
        return context.getString(R.string.month_income);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            holder = new PromotionItemHolder(inflater.inflate(R.layout.promotion_detail_item_layout, parent, false));
        } else {
            holder = new PromotionItemFooterHolder(inflater.inflate(R.layout.promotion_detail_item_footer_layout, parent, false));
        }
        return holder;
    }

    public void replaceItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setLoadFailed(boolean failed) {
        this.loadFailed = failed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
