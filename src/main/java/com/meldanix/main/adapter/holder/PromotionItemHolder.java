package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class PromotionItemHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView, detailView;
    public TextView incomeView, timeView;

    public PromotionItemHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.promotion_item_icon);
        titleView = itemView.findViewById(R.id.promotion_item_title);
        detailView = itemView.findViewById(R.id.promotion_item_detail);
        incomeView = itemView.findViewById(R.id.promotion_item_income);
        timeView = itemView.findViewById(R.id.promotion_item_time);
    }
}
