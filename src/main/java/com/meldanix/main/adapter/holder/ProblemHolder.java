package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

public class ProblemHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView rightIcon;

    public ProblemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.problem_title);
        rightIcon = itemView.findViewById(R.id.problem_right);
    }
}
