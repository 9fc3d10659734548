package com.meldanix.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldanix.main.adapter.holder.CircleAppViewHolder;
import com.xyzcloop.main.R;

import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.DialogFactory;
import unnamed.NetworkUtils;
import unnamed.StringDecoder;

/**
 * Updates the buttons of the listed apps when one of their packages is installed or removed.
 */
public class CircleAppDownloadReceiver extends BroadcastReceiver {

    private final CircleAPPActivity activity;

    public CircleAppDownloadReceiver(CircleAPPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                StringDecoder.decode("",
                        ""))) {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (CircleAPPActivity.getViewPager(activity) != null && CircleAPPActivity.getViewPager(activity).getCurrentItem() != 0) {
                ViewGroup viewGroup = (ViewGroup) CircleAPPActivity.getPageViews(activity).get(2);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    CircleAppViewHolder item = (CircleAppViewHolder) viewGroup.getChildAt(i).getTag();
                    if (item == null || !packageName.equals(item.packageName)) {
                        continue;
                    }
                    item.goBackgroundView.setVisibility(View.INVISIBLE);
                    item.goFrontView.setText(R.string.app_enter);
                    item.downloadButton.setStatus(-1);
                    item.downloadButton.setOnClickListener(v -> launchApp(context, item, v));
                }
            }
        } else if (intent.getAction().equals(
                StringDecoder.decode("",
                        ""))) {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (CircleAPPActivity.getViewPager(activity) != null && CircleAPPActivity.getViewPager(activity).getCurrentItem() != 0) {
                ViewGroup viewGroup = (ViewGroup) CircleAPPActivity.getPageViews(activity).get(2);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    CircleAppViewHolder item = (CircleAppViewHolder) viewGroup.getChildAt(i).getTag();
                    if (item == null || !packageName.equals(item.packageName)) {
                        continue;
                    }
                    item.goBackgroundView.setVisibility(View.INVISIBLE);
                    item.goFrontView.setText(R.string.app_install);
                    item.downloadButton.setStatus(-1);
                    item.downloadButton.setOnClickListener(v -> startDownload(item, context, v));
                }
            }
        }
    }

    private static void launchApp(Context context, CircleAppViewHolder item, View v) {
        AppHelper.launchApp(context, item.packageName);
    }

    private void startDownload(CircleAppViewHolder item, Context context, View v) {
        if (!TextUtils.isEmpty(item.downloadUrl)) {
            DownloadTask downloadTask = DownloadManager.getInstance().getTask(item.downloadUrl);
            DownloadCallback callback = new CircleAppInstallCallback(this, context);
            if (downloadTask == null) {

                int networkType = NetworkUtils.getNetworkType(context);
                // -1: no network, 3: Wi-Fi
                if (networkType == -1) {
                    Toast.makeText(context, context.getString(R.string.app_download_no_network), Toast.LENGTH_SHORT).show();
                } else {
                    DownloadManager.getInstance().addCallback(item.downloadUrl, callback);
                    ConfirmDialog dialog = DialogFactory.create(context);
                    dialog.setTitle(R.string.app_download_tip_title);
                    dialog.setPositiveText(R.string.app_download_continue);
                    dialog.setCancelText(R.string.app_cancel);
                    if (networkType != 3) {
                        dialog.setMessage(R.string.app_download_tip_mobile);
                    } else {
                        dialog.setMessage(R.string.apk_download_tip_wifi);
                    }

                    dialog.setOnPositiveButtonClickListener(view -> confirmDownload(dialog, item, callback, view));
                    dialog.show();
                }
            } else if (downloadTask.status == 1) {
                downloadTask.pause();
            } else {
                DownloadManager.getInstance().start(item.downloadUrl, false, callback);
            }
        }
    }

    private static void confirmDownload(
            ConfirmDialog dialog, CircleAppViewHolder item,
            DownloadCallback cb, View view) {
        dialog.dismiss();
        DownloadManager.getInstance().start(item.downloadUrl, false, cb);
    }
}
