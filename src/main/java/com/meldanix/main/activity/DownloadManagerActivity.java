package com.meldanix.main.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.adapter.DownloadRecyclerAdapter;
import com.meldanix.main.adapter.holder.DownloadViewHolder;
import com.xyzcloop.main.R;

import unnamed.DownloadManager;
import unnamed.DownloadTask;

public class DownloadManagerActivity extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                DownloadTask downloadTask = (DownloadTask) msg.obj;
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    DownloadViewHolder holder = (DownloadViewHolder) recyclerView.getChildAt(i).getTag();
                    if (holder == null) {
                        continue;
                    }
                    if (holder.taskKey.equals(downloadTask.key)) {
                        holder.updateDownloadStatus(downloadTask);
                    }
                }
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_manager);
        recyclerView = findViewById(R.id.download_list);
        if (!DownloadManager.getInstance().getTasks().isEmpty()) {
            findViewById(R.id.download_no_task).setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            DownloadRecyclerAdapter adapter = new DownloadRecyclerAdapter(this);
            recyclerView.setAdapter(adapter);
        }
    }
}
