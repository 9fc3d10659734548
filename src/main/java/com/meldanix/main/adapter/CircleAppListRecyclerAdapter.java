package com.meldanix.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanix.main.WebActivity;
import com.meldanix.main.activity.TipsActivity;
import com.meldanix.main.adapter.holder.CircleAppViewHolder;
import com.xyzcloop.main.R;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.AppInfo;
import unnamed.StringDecoder;

public class CircleAppListRecyclerAdapter extends RecyclerView.Adapter<CircleAppViewHolder> {
    public Context context;
    public ArrayList items;
    public int groupIndex;

    public CircleAppListRecyclerAdapter(Context context, ArrayList items, int groupIndex) {
        this.context = context;
        this.items = items;
        this.groupIndex = groupIndex;
    }

    @Override
    public int getItemCount() {
        return ((ArrayList) items.get(groupIndex)).size();
    }

    @Override
    public CircleAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.circle_app_list_item, parent, false);
        return new CircleAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleAppViewHolder holder, int position) {
        AppInfo appInfo = (AppInfo) ((ArrayList) items.get(groupIndex)).get(position);

        Glide.with(AppContext.getAppContext())
                .load(appInfo.getIconUrl())
                .placeholder(R.drawable.circle_default)
                .into(holder.imageView);

        holder.nameView.setText(appInfo.getName());
        holder.hitView.setText(appInfo.getHits());
        holder.downloadUrl = appInfo.getUrl();
        holder.downloadable = appInfo.isDownloadable();
        holder.packageName = appInfo.getPackageName();

        if (appInfo.getStatus() != 0) {
            holder.hasAppStatus = true;
            holder.appStatus = appInfo.getStatus();
            holder.helpIcon.setVisibility(View.VISIBLE);

            holder.helpIcon.setOnClickListener(v -> {
                onTipsClicked(appInfo, v);
            });
        } else {
            holder.hasAppStatus = false;
            holder.helpIcon.setVisibility(View.GONE);
        }

        if (holder.downloadable) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            if (AppHelper.isPackageInstalled(holder.packageName)) {
                holder.goBackgroundView.setVisibility(View.INVISIBLE);
                holder.goFrontView.setText(R.string.app_enter);
                holder.downloadButton.setStatus(-1);
                holder.downloadButton.setOnClickListener(v -> {
                    onEnterClicked(holder, v);
                });
            } else {
                URLUtil.guessFileName(holder.downloadUrl, null, null);
                holder.itemView.setTag(holder);
                holder.goFrontView.setText(R.string.app_install);
                holder.downloadButton.setOnClickListener(v -> {
                    onUrlClicked(holder, v);
                });
            }
        } else {
            holder.downloadButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                onAppClicked(appInfo, v);
            });
        }
    }

    public final void onAppClicked(AppInfo appInfo, View v) {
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

    private void onTipsClicked(AppInfo appInfo, View v) {
        if (AppHelper.isFastClick()) return;

        startTipsActivity(appInfo.getGroupId(), appInfo.getStatus());
    }

    /**
     * 应用下载
     */
    public static void onUrlClicked(CircleAppViewHolder holder, View v) {
        if (AppHelper.isFastClick()) return;

        if (!TextUtils.isEmpty(holder.downloadUrl)) {
            AppHelper.startDownload(holder.downloadUrl);
        }
    }

    /**
     * 应用打开
     */
    public final void onEnterClicked(CircleAppViewHolder holder, View v) {
        AppHelper.launchApp(context, holder.packageName);
    }

    public void startTipsActivity(int groupId, int status) {
        context.startActivity(new Intent(context, TipsActivity.class)
                .putExtra(StringDecoder.decode("", ""), groupId)
                .putExtra(StringDecoder.decode("", ""), status));
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
