package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class WithdrawItemHolder extends RecyclerView.ViewHolder {

    public TextView titleView, statusView;
    public TextView moneyView, timeView;

    public WithdrawItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.withdraw_item_title);
        statusView = itemView.findViewById(R.id.withdraw_item_status);
        moneyView = itemView.findViewById(R.id.withdraw_item_money);
        timeView = itemView.findViewById(R.id.withdraw_item_time);
    }
}
