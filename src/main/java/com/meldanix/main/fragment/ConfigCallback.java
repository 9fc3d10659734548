package com.meldanix.main.fragment;

import android.view.ViewGroup;

import org.json.JSONObject;

import unnamed.JsonResultCallback;
import unnamed.AppContext;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class ConfigCallback implements JsonResultCallback {
    public final CircleFragment circleFragment;

    public ConfigCallback(CircleFragment fragment) {
        circleFragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String responseValue = jsonObject.optString(StringDecoder.decode("", ""));
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), responseValue);

        JSONObject sitesJson = jsonObject.optJSONObject(StringDecoder.decode("", ""));

        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), sitesJson.toString());

        AppContext.runOnUiThread(() -> applyResponse(sitesJson));
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        //Do nothing.
    }

    public final void applyResponse(JSONObject jsonObject) {
        CircleFragment.loadFromJson(circleFragment, jsonObject);
        if (circleFragment.isAdded() && circleFragment.getView() != null) {
            CircleFragment.refreshViews(circleFragment, (ViewGroup) circleFragment.getView());
        }
    }
}
