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
        iconView = (ImageView) itemView.findViewById(R.id.promotion_item_icon);
        titleView = (TextView) itemView.findViewById(R.id.promotion_item_title);
        detailView = (TextView) itemView.findViewById(R.id.promotion_item_detail);
        incomeView = (TextView) itemView.findViewById(R.id.promotion_item_income);
        timeView = (TextView) itemView.findViewById(R.id.promotion_item_time);
    }
}
