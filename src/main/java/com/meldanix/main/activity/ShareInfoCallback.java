package com.meldanix.main.activity;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.JsonResultCallback;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class ShareInfoCallback implements JsonResultCallback {
    public final InviteFriendActivity activity;

    public ShareInfoCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        String cachedValue = jsonObject.optString(StringDecoder.decode("", ""));
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), cachedValue);
        String tips = jsonObject.optString(StringDecoder.decode("", ""));
        PrefsStore.getInstance().putString(StringDecoder.decode("", ""), tips);
        AppContext.runOnUiThread(new ShareTextUpdater(this, tips));
    }
}
