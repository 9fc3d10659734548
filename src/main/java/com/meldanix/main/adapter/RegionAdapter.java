package com.meldanix.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xyzcloop.main.R;

import java.util.List;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.ProxyNodeManager;
import unnamed.RegionIds;
import unnamed.StringDecoder;

public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public Integer[] regionIds;

    public int selectedPosition = -1;
    public RecyclerView recyclerView;

    public RegionAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        regionIds = ProxyNodeManager.getInstance().getRegionIds();
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(inflater.inflate(R.layout.region_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position, List<Object> payloads) {
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + holder + StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + payloads + StringDecoder.decode("", ""));

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey(StringDecoder.decode("", ""))) {
                boolean selected = bundle.getBoolean(StringDecoder.decode("", ""));
                // 更新界面显示
                holder.selectIcon.setSelected(selected);
            }
        }
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        int regionId;
        if (position == 0) {
            holder.hitView.setVisibility(View.VISIBLE);
            regionId = 0;
        } else {
            holder.hitView.setVisibility(View.GONE);
            regionId = regionIds[position - 1];
        }
        if (regionId == ProxyNodeManager.getInstance().getRegionId()) {
            holder.selectIcon.setImageResource(R.drawable.check_box_selected);
            holder.imageView.setBackgroundResource(R.drawable.node_background);
            holder.selected = true;
            selectedPosition = position;
        } else {
            holder.selectIcon.setImageBitmap(null);
            holder.imageView.setBackground(null);
            holder.selected = false;
        }
        Glide.with(holder.imageView)
                .load(ProxyNodeManager.getInstance().getNodeImage(regionId))
                .placeholder(R.drawable.region_auto)
                .into(holder.imageView);
        holder.titleView.setText(ProxyNodeManager.getInstance().getRegionDisplayName(regionId));
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 0 && AccountManager.getInstance().getMode() != 2) {
                    AppContext.showPremiumDialog((Activity) context);
                    return;
                }
                if (ProxyNodeManager.getInstance().isForceMode()) {
                    Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (holder.selected) {
                    // 已经选中
                    return;
                } else {
                    int i = (int) v.getTag();
                    int clickedRegionId;
                    if (i != 0) {
                        clickedRegionId = regionIds[i - 1];
                    } else {
                        clickedRegionId = 0;
                    }
                    if (ProxyNodeManager.getInstance().isMainlandOnly() && clickedRegionId == RegionIds.MAINLAND) {
                        Toast.makeText(context, AppContext.getString(R.string.can_not_select_mainland), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ProxyNodeManager.getInstance().setRegionId(clickedRegionId);
                    if (AppContext.isConnected()) {
                        AppContext.reconnectVpn();
                    }
                    holder.selectIcon.setImageResource(R.drawable.check_box_selected);
                    holder.imageView.setBackgroundResource(R.drawable.node_background);
                    holder.selected = true;

                    RegionAdapter.RegionViewHolder oldHolder = (RegionViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                    if (oldHolder != null) {
                        oldHolder.selectIcon.setImageBitmap(null);
                        oldHolder.imageView.setBackground(null);
                        oldHolder.selected = false;
                    } else {
                        notifyItemChanged(selectedPosition);
                    }

                    selectedPosition = i;
                }
                if(!AccountManager.getInstance().hasValidSubscription()){
                    AppContext.showSubscribeDialog((Activity) context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (regionIds == null)
            return 1;
        return regionIds.length + 1;
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public ImageView selectIcon;
        public View rootView;
        public TextView hitView;
        public boolean selected;

        public RegionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectIcon = itemView.findViewById(R.id.change_model_item_select);
            imageView = itemView.findViewById(R.id.change_model_item_img);
            titleView = itemView.findViewById(R.id.change_model_item_title);
            hitView = itemView.findViewById(R.id.change_model_item_hit);
        }
    }
}
