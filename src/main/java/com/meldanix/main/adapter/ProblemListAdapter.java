package com.meldanix.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.activity.ProblemActivity;
import com.meldanix.main.adapter.holder.ProblemHolder;
import com.xyzcloop.main.R;

import java.util.ArrayList;

import unnamed.StringDecoder;

public class ProblemListAdapter extends RecyclerView.Adapter<ProblemHolder> {
    public Context context;
    public ArrayList titles;
    public ArrayList contents;

    public ProblemListAdapter(Context context, ArrayList titles, ArrayList contents) {
        this.context = context;
        this.titles = titles;
        this.contents = contents;
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.problem_layout, parent, false);
        return new ProblemHolder(view);
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, final int position) {
        holder.itemView.setOnClickListener(v -> {
            onProblemClicked(position, v);
        });

        holder.titleView.setText((CharSequence) titles.get(position));
    }

    public final void onProblemClicked(int position, View view) {
        Intent problemIntent = new Intent(context, ProblemActivity.class);
        String problemId = StringDecoder.decode("", "") + (position + 1) + StringDecoder.decode("", "");
        problemIntent.putExtra(StringDecoder.decode("", ""), problemId);
        context.startActivity(problemIntent);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
