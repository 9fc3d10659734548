package com.meldanix.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.View.UIDownloadView;
import com.xyzcloop.main.R;

import unnamed.DownloadTask;
import unnamed.StringDecoder;

public class CircleAppViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView, helpIcon;
    public TextView nameView, hitView, goBackgroundView, goFrontView;
    public UIDownloadView downloadButton;
    public String packageName, downloadUrl;
    public boolean hasAppStatus = false;
    public int appStatus = 0;
    public boolean downloadable = false;

    public CircleAppViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.circle_app_list_img);
        nameView = itemView.findViewById(R.id.circle_app_list_name);
        hitView = itemView.findViewById(R.id.circle_app_list_hit);
        downloadButton = itemView.findViewById(R.id.circle_app_enter_button);
        goBackgroundView = itemView.findViewById(R.id.circle_app_go_background);
        goFrontView = itemView.findViewById(R.id.circle_app_go_front);
        helpIcon = itemView.findViewById(R.id.circle_app_help);
    }

    public void updateAppStatus(DownloadTask task) {
        if (task == null) {
            goBackgroundView.setVisibility(View.INVISIBLE);
            goFrontView.setText(R.string.app_install);
            downloadButton.setStatus(-1);
            return;
        }
        double rate = task.getProgress();
        downloadButton.setStatus(1);
        if (rate > 0.9998999834060669D) {
            if (goBackgroundView.getVisibility() == View.VISIBLE)
                goBackgroundView.setVisibility(View.INVISIBLE);
            downloadButton.setProgress(1.0D);
        } else {
            if (goBackgroundView.getVisibility() != View.VISIBLE)
                goBackgroundView.setVisibility(View.VISIBLE);
            downloadButton.setProgress(rate);
        }
        // status codes: 1 downloading, -1 and 2 paused, 3 waiting
        switch (task.status) {
            default:
                downloadButton.setStatus(-1);
                goBackgroundView.setVisibility(View.INVISIBLE);
                goFrontView.setText(R.string.app_install);
                goBackgroundView.setText(R.string.app_install);
                break;
            case 1:
                if (task.getProgress() < 0.1D) {
                    goFrontView.setText(String.format(StringDecoder.decode("", ""), task.getProgress() * 100D)
                            + StringDecoder.decode("", ""));
                    goBackgroundView.setText(String.format(StringDecoder.decode("", ""), task.getProgress() * 100D)
                            + StringDecoder.decode("", ""));
                } else {
                    goFrontView.setText(String.format(StringDecoder.decode("", ""), task.getProgress() * 100D)
                            + StringDecoder.decode("", ""));
                    goBackgroundView.setText(String.format(StringDecoder.decode("", ""), task.getProgress() * 100D)
                            + StringDecoder.decode("", ""));
                }
                break;
            case -1:
            case 2:
                goFrontView.setText(R.string.app_paused);
                goBackgroundView.setText(R.string.app_paused);
                break;
            case 3:
                goFrontView.setText(R.string.app_wait);
                goBackgroundView.setText(R.string.app_wait);
                break;
        }
    }
}
