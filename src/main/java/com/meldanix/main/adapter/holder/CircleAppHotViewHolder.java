package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class CircleAppHotViewHolder extends RecyclerView.ViewHolder {

    public TextView numView, nameView, hitView;
    public ImageView imageView;

    public CircleAppHotViewHolder(View itemView) {
        super(itemView);
        numView = itemView.findViewById(R.id.circle_hot_item_num);
        imageView = itemView.findViewById(R.id.circle_hot_img);
        nameView = itemView.findViewById(R.id.circle_hot_name);
        hitView = itemView.findViewById(R.id.circle_hot_hit);
    }
}
