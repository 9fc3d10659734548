package com.meldanix.main.activity;

import android.content.Context;

import unnamed.AppHelper;
import unnamed.DownloadCallback;
import unnamed.StringDecoder;

public class CircleAppInstallCallback implements DownloadCallback {

    private final CircleAppDownloadReceiver receiver;

    private final Context context;

    public CircleAppInstallCallback(CircleAppDownloadReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onFailed(String key) {

    }

    @Override
    public void onSuccess(String key) {
        if (key.endsWith(StringDecoder.decode("", ""))) {
            AppHelper.openFile(context, key);
        }
    }
}
