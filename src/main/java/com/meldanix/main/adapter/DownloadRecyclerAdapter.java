package com.meldanix.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.adapter.holder.DownloadViewHolder;
import com.xyzcloop.main.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.StringDecoder;

public class DownloadRecyclerAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
    public List tasks;
    public Context context;

    public DownloadRecyclerAdapter(Context context) {
        this.context = context;
        this.tasks = new ArrayList(DownloadManager.getInstance().getTasks().keySet());
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.download_task_item_layout, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        String key = (String) tasks.get(position);
        DownloadTask task = DownloadManager.getInstance().getTask(key);
        holder.fileNameView.setText(task.fileName);

        holder.updateDownloadStatus(task);

        // 绑定最新的key值
        holder.taskKey = task.key;
        // 设置holder的tag
        holder.itemView.setTag(holder);

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask task = DownloadManager.getInstance().getTask(key);

                if (FileUtils.exists(task.path)) {
                    if (task.fileName.endsWith(StringDecoder.decode("", ""))) {
                        PackageInfo packageInfo = AppHelper.getApkPackageInfo(AppContext.getAppContext(), task.path);
                        if (packageInfo != null) {
                            // 判断是否之前已经安装该应用
                            ResolveInfo resolveInfo = AppHelper.findLauncherInfo(packageInfo.applicationInfo.packageName);
                            if (resolveInfo != null) {
                                Intent appIntent = new Intent();
                                appIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContext.getAppContext().startActivity(appIntent);
                            } else {
                                AppHelper.openFile(AppContext.getAppContext(), task.path);
                            }
                        } else {
                            // 可能会存在下载失败的情况：即APK不完整
                            ConfirmDialog dialog = DialogFactory.create(DownloadRecyclerAdapter.this.context);
                            dialog.setTitle(R.string.file_corrupted);
                            dialog.setPositiveText(AppContext.getString(R.string.app_make_sure));
                            dialog.setMessage(R.string.file_corrupted_tips);
                            dialog.setOnPositiveButtonClickListener(v1 -> onConfirmDelete(dialog, task, v1));
                            dialog.show();
                        }
                    }
                } else {
                    if (task.status == 1) {
                        task.pause();
                    } else {
                        DownloadManager.getInstance().start(key, false, new DownloadCallback() {
                            @Override
                            public void onSuccess(String path) {
                                if (path.endsWith(StringDecoder.decode("", ""))) {
                                    AppHelper.openFile(AppContext.getAppContext(), path);
                                }
                            }

                            @Override
                            public void onFailed(String errmsg) {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    private static void onConfirmDelete(ConfirmDialog dialog, DownloadTask task, View v) {
        dialog.dismiss();

        FileUtils.deleteFile(task.path);
    }
}
