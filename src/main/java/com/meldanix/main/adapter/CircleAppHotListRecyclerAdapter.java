package com.meldanix.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanix.main.WebActivity;
import com.meldanix.main.adapter.holder.CircleAppHotViewHolder;
import com.xyzcloop.main.R;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.AppInfo;
import unnamed.StringDecoder;

public class CircleAppHotListRecyclerAdapter extends RecyclerView.Adapter<CircleAppHotViewHolder> {
    public Context context;
    public ArrayList items;

    public CircleAppHotListRecyclerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CircleAppHotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.circle_app_hot_list_item, parent, false);
        return new CircleAppHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleAppHotViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) items.get(position);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.numView.getLayoutParams();
        if (position < 3) {
            switch (position) {
                case 0:
                    holder.numView.setBackgroundResource(R.drawable.circle_first);
                    break;
                case 1:
                    holder.numView.setBackgroundResource(R.drawable.circle_second);
                    break;
                case 2:
                    holder.numView.setBackgroundResource(R.drawable.circle_third);
                    break;
            }

            layoutParams.leftMargin = AppHelper.dpToPx(8);
            holder.numView.setLayoutParams(layoutParams);
            holder.numView.setText(null);
        } else {
            holder.numView.setBackground(null);
            holder.numView.setText(String.valueOf(position + 1));
            layoutParams.leftMargin = AppHelper.dpToPx(13);
            holder.numView.setLayoutParams(layoutParams);
        }

        Glide.with(AppContext.getAppContext())
                .load(appInfo.getIconUrl()).placeholder(R.drawable.circle_default).into(holder.imageView);

        holder.nameView.setText(appInfo.getName());
        holder.hitView.setText(appInfo.getHits());

        holder.itemView.setOnClickListener(v -> {
            onItemClicked(appInfo, v);
        });
    }

    public final void onItemClicked(AppInfo appInfo, View v) {
        if (AppHelper.isFastClick()) return;

        if (!TextUtils.isEmpty(appInfo.getPackageName())) {
            AppHelper.openLink((Activity) context, appInfo.getUrl(), appInfo.getPackageName());
        } else {
            // 应用详情页
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), appInfo.getUrl());
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
