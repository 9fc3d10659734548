package com.meldanix.main.activity;

import unnamed.AppHelper;
import unnamed.AppContext;
import unnamed.HttpTask;
import unnamed.LoadingDialog;
import unnamed.RequestCallback;

/**
 * Class: DetailLoadCallback 拉取推广详情回调接口类
 */

public class DetailLoadCallback implements RequestCallback {
    public final PromotionManagerActivity activity;
    public final boolean showLoading;

    public DetailLoadCallback(PromotionManagerActivity promoActivity, boolean show) {
        activity = promoActivity;
        showLoading = show;
    }

    @Override
    public void onResult(HttpTask httpTask, int status, Object response) {
        switch (status) {
            case 5: // 请求成功
                if (showLoading) LoadingDialog.dismiss();
                AppHelper.parseJsonResult((String) response, new DetailResponseCallback(this));
                break;
            case 0: // 请求失败
                activity.loading = false;
                activity.loadFailed = true;
                if (showLoading) LoadingDialog.dismiss();
                AppContext.runOnUiThread(() -> DetailLoadCallback.this.onLoadFailed());
                break;
        }
    }

    public final void onLoadFailed() {
        activity.refreshUi(false);
    }
}
