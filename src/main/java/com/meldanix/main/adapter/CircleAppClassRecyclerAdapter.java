package com.meldanix.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.adapter.holder.AppClassHolder;
import com.xyzcloop.main.R;

import java.util.ArrayList;

public class CircleAppClassRecyclerAdapter extends RecyclerView.Adapter<AppClassHolder> {
    public Context context;
    public ArrayList items;
    public int selectedPosition = 0;
    public RecyclerView recyclerView;

    /**
     * 点击事件
     */
    public View.OnClickListener clickListener;

    public CircleAppClassRecyclerAdapter(Context context, ArrayList items, RecyclerView recyclerView, int selectedPosition, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    @Override
    public AppClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.circle_app_class_item, parent, false);
        return new AppClassHolder(view);
    }

    @Override
    public void onBindViewHolder(AppClassHolder holder, int position) {

        if (selectedPosition != position) {
            if (position == 0)
                holder.itemView.setBackgroundResource(R.drawable.rounded_rectangle_20r_rt_green);
            else
                holder.itemView.setBackground(null);

            holder.backgroundView.setVisibility(View.INVISIBLE);
            // 修改为正常字体风格
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            holder.selected = false;
        } else {
            holder.selected = true;
            holder.itemView.setBackgroundResource(R.color.white_color);
            holder.backgroundView.setVisibility(View.VISIBLE);
            // 修改为粗体风格
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        holder.nameView.setText((CharSequence) items.get(position));
        holder.position = position;
        holder.itemView.setTag(holder);

        holder.itemView.setOnClickListener(v -> {
            onItemClicked(holder, v);
        });
    }

    public final void onItemClicked(AppClassHolder holder, View v) {
        AppClassHolder clickedHolder = (AppClassHolder) v.getTag();
        if (clickedHolder.selected) return;

        clickedHolder.selected = true;
        holder.itemView.setBackgroundResource(R.color.white_color);
        clickedHolder.backgroundView.setVisibility(View.VISIBLE);
        // 修改为粗体风格
        clickedHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        AppClassHolder lastHolder = (AppClassHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
        if (lastHolder != null) {
            if (selectedPosition == 0)
                lastHolder.itemView.setBackgroundResource(R.drawable.rounded_rectangle_20r_rt_green);
            else
                lastHolder.itemView.setBackgroundResource(R.color.circle_app_class_background_color);

            lastHolder.backgroundView.setVisibility(View.INVISIBLE);
            // 修改为正常字体风格
            lastHolder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            lastHolder.selected = false;
        } else {
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = clickedHolder.position;

        if (clickListener != null) clickListener.onClick(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
