package com.meldanix.main.activity;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.JsonResultCallback;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

/**
 * app圈子接口返回的结果保存在本地
 */
public class CircleAppConfigCallback implements JsonResultCallback {

    private final CircleAPPActivity activity;

    public CircleAppConfigCallback(CircleAPPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int code, String error) {

    }

    @Override
    public void onSuccess(JSONObject result) {
        String version = result.optString(StringDecoder.decode("", ""));
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), version);

        JSONObject config = result.optJSONObject(StringDecoder.decode("", ""));
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), config.toString());

        CircleAPPActivity.applyConfig(activity, config);

        AppContext.runOnUiThread(() -> refresh());
    }

    private void refresh() {
        CircleAPPActivity.rebuildPages(activity);
    }

}
