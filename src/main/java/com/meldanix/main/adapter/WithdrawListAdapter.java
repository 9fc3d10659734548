package com.meldanix.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.activity.WithdrawDetailActivity;
import com.meldanix.main.adapter.holder.PromotionItemFooterHolder;
import com.meldanix.main.adapter.holder.WithdrawItemHolder;
import com.xyzcloop.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.StringDecoder;
import unnamed.WithdrawRecord;

public class WithdrawListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View.OnClickListener retryListener;
    public Context context;
    public ArrayList<WithdrawRecord> items = new ArrayList<>();
    public boolean loadMoreEnabled;
    public boolean loadError = false;
    public boolean loading = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));

    public WithdrawListAdapter(Context context, ArrayList<WithdrawRecord> items, boolean loadMoreEnabled, View.OnClickListener retryListener) {
        this.context = context;
        this.items.addAll(items);
        this.loadMoreEnabled = loadMoreEnabled;
        this.retryListener = retryListener;
    }

    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    public void setItems(ArrayList<WithdrawRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new WithdrawItemHolder(LayoutInflater.from(context).inflate(R.layout.withdraw_item_layout, parent, false));
        }
        return new PromotionItemFooterHolder(LayoutInflater.from(context).inflate(R.layout.promotion_detail_item_footer_layout, parent, false));
    }

    public final void openDetail(View v) {
        WithdrawRecord item = (WithdrawRecord) v.getTag();
        context.startActivity(new Intent(context, WithdrawDetailActivity.class).putExtra(StringDecoder.decode("", ""), item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WithdrawItemHolder) {
            WithdrawItemHolder itemHolder = (WithdrawItemHolder) holder;
            WithdrawRecord item = items.get(position);
            if (item.type == 1) {
                itemHolder.titleView.setText(R.string.usdt_method);
            } else {
                itemHolder.titleView.setText(R.string.alipay_method);
            }
            itemHolder.moneyView.setText(String.valueOf(item.amount / 100.0));
            switch (item.status) {
                case 2:
                    itemHolder.statusView.setText(R.string.processed);
                    break;
                case 3:
                    itemHolder.statusView.setText(R.string.verification_failed);
                    break;
                case 4:
                    itemHolder.statusView.setText(R.string.account_error);
                    break;
                case 1:
                    itemHolder.statusView.setText(R.string.processing);
                    break;
            }
            itemHolder.timeView.setText(dateFormat.format(item.createTime));
            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(v -> openDetail(v));
        } else if (holder instanceof PromotionItemFooterHolder) {
            PromotionItemFooterHolder pfHolder = (PromotionItemFooterHolder) holder;
            if (loadError) {
                pfHolder.loadingView.setText(R.string.load_error);
                if (items != null) {
                    pfHolder.loadingView.setOnClickListener(retryListener);
                }
            } else {
                pfHolder.loadingView.setOnClickListener(null);
                if (loading) {
                    pfHolder.loadingView.setText(R.string.string_loading);
                } else {
                    pfHolder.loadingView.setText(R.string.app_no_more);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        if (!loadMoreEnabled || loading || loadError) {
            return items.size() + 1;
        }
        return items.size();
    }
}
