package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class SearchItemHolder extends RecyclerView.ViewHolder {

    public TextView nameView;

    public SearchItemHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.search_item_name);
    }
}
