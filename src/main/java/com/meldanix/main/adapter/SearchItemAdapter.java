package com.meldanix.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.WebActivity;
import com.meldanix.main.adapter.holder.SearchItemHolder;
import com.xyzcloop.main.R;

import java.util.List;

import unnamed.StringDecoder;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List items;
    public String keyword;

    public SearchItemAdapter(Context context, List items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchItemHolder(inflater.inflate(R.layout.search_item_layout, parent, false));
    }

    public final void openLink(String search, View view) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "") + search));
    }

    @Override
    public void onBindViewHolder(SearchItemHolder holder, int position) {
        String name = (String) items.get(position);
        SpannableString span = new SpannableString(name);
        int index = name.indexOf(keyword);
        if (index != -1) {
            span.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (position == 0) {
            String ext = context.getString(R.string.search_ext);
            int index2 = name.indexOf(ext);
            if (index2 > -1) {
                span.setSpan(new ForegroundColorSpan(context.getColor(R.color.gray_color)), index2, index2 + ext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                name = name.substring(0, index2);
            }
        }
        holder.nameView.setText(span);
        String link = name;
        holder.itemView.setOnClickListener(view -> openLink(link, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
