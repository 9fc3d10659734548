package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class AppClassHolder extends RecyclerView.ViewHolder {

    public ImageView backgroundView;
    public TextView nameView;
    public int position;
    public boolean selected;

    public AppClassHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.circle_app_class_name);
        backgroundView = itemView.findViewById(R.id.circle_app_class_background);
    }
}
