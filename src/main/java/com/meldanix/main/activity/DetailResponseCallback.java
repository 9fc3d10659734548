package com.meldanix.main.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.IncomeRecord;
import unnamed.JsonResultCallback;
import unnamed.StringDecoder;

/**
 * Class: DetailResponseCallback 拉取推广详情回调接口实现类
 */

public class DetailResponseCallback implements JsonResultCallback {
    public final DetailLoadCallback detailCallback;

    public DetailResponseCallback(DetailLoadCallback loadCallback) {
        this.detailCallback = loadCallback;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        detailCallback.activity.balance = jo.optInt(StringDecoder.decode("", ""));
        detailCallback.activity.registerNum = jo.optInt(StringDecoder.decode("", ""));
        detailCallback.activity.totalMoney = jo.optInt(StringDecoder.decode("", ""));
        detailCallback.activity.proxyMoney = jo.optInt(StringDecoder.decode("", ""));
        detailCallback.activity.withdrawThreshold = jo.optInt(StringDecoder.decode("", ""));
        if (detailCallback.showLoading) {
            detailCallback.activity.income = jo.optInt(StringDecoder.decode("", ""));
            detailCallback.activity.proxyIncome = jo.optInt(StringDecoder.decode("", ""));
            detailCallback.activity.directIncome = jo.optInt(StringDecoder.decode("", ""));
            detailCallback.activity.rewardIncome = jo.optInt(StringDecoder.decode("", ""));
            detailCallback.activity.payMethodMask = jo.optInt(StringDecoder.decode("", ""));
            detailCallback.activity.usdtRate = jo.optDouble(StringDecoder.decode("", ""));
        }

        detailCallback.activity.cursor = jo.optLong(StringDecoder.decode("", ""));
        detailCallback.activity.hasMore = jo.optBoolean(StringDecoder.decode("", ""));
        if (detailCallback.showLoading) {
            if (detailCallback.activity.detailItems != null) {
                detailCallback.activity.detailItems.clear();
            } else
                detailCallback.activity.detailItems = new ArrayList();
        }
        JSONArray incomes = jo.optJSONArray(StringDecoder.decode("", ""));
        if (incomes != null && incomes.length() > 0) {
            for (int i = 0; i < incomes.length(); i++) {
                if (detailCallback.activity.detailItems == null)
                    detailCallback.activity.detailItems = new ArrayList();
                final JSONObject item = incomes.optJSONObject(i);
                IncomeRecord record = new IncomeRecord();
                record.id = item.optInt(StringDecoder.decode("", ""));
                record.name = item.optString(StringDecoder.decode("", ""));
                record.status = item.optInt(StringDecoder.decode("", ""));
                record.type = item.optInt(StringDecoder.decode("", ""));
                record.amount = item.optInt(StringDecoder.decode("", ""));
                record.enabled = item.optBoolean(StringDecoder.decode("", ""));
                record.level = item.optInt(StringDecoder.decode("", ""));
                record.time = item.optLong(StringDecoder.decode("", ""));
                detailCallback.activity.detailItems.add(record);
            }
        }
        detailCallback.activity.loading = false;
        final boolean show = detailCallback.showLoading;
        AppContext.runOnUiThread(() -> DetailResponseCallback.this.refreshUi(show));
    }

    public final void refreshUi(boolean containsData) { //执行刷新UI的任务
        detailCallback.activity.refreshUi(containsData);
    }

    @Override
    public void onFailure(int code, String error) {
        detailCallback.activity.loading = false;
        detailCallback.activity.loadFailed = true;
        AppContext.runOnUiThread(detailCallback::onLoadFailed);
    }
}
