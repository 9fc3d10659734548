package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class PromotionItemFooterHolder extends RecyclerView.ViewHolder {
    public TextView loadingView;

    public PromotionItemFooterHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.promotion_loading_view);
    }
}
