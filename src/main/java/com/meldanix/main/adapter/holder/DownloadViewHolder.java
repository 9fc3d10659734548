package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xyzcloop.main.R;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.DownloadTask;
import unnamed.StringDecoder;

public class DownloadViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView fileNameView, fileSpeedView, actionButton;
    public ProgressBar progressBar;
    public String taskKey;

    public DownloadViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.download_icon);
        fileNameView = itemView.findViewById(R.id.download_file_name);
        fileSpeedView = itemView.findViewById(R.id.download_file_speed);
        progressBar = itemView.findViewById(R.id.download_file_progress);
        actionButton = itemView.findViewById(R.id.download_file_button);
    }

    public void updateDownloadStatus(DownloadTask task) {
        progressBar.setProgress((int) (task.getProgress() * 100D), true);
        StringBuilder builder = new StringBuilder();
        // status codes: 1 downloading, -1 and 2 paused, 3 waiting, 4 finished
        if (task.status != 4) {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }
        switch (task.status) {
            default:
                actionButton.setText(R.string.app_download);
                break;
            case 4:
                actionButton.setText(R.string.app_open);
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                break;
            case 3:
                actionButton.setText(R.string.app_wait);
                break;
            case 2:
                actionButton.setText(R.string.app_continue);
                builder.append(AppContext.getString(R.string.app_paused));
                builder.append(" ");
                break;
            case -1:
                actionButton.setText(R.string.app_continue);
                builder.append(AppContext.getString(R.string.app_paused));
                builder.append(" ");
                break;
            case 1:
                actionButton.setText(R.string.app_pause);
                break;
        }
        if (task.status != 4) {
            builder.append(AppHelper.formatFileSize(task.downloadedSize));
            builder.append(StringDecoder.decode("", ""));
            builder.append(AppHelper.formatFileSize(task.totalSize));
            builder.append(" ");
            if (task.status == 1)
                builder.append(AppHelper.formatFileSizeShort(task.speed));
            fileSpeedView.setText(builder.toString());
        } else
            fileSpeedView.setText(AppHelper.formatFileSize(task.totalSize));
    }
}
