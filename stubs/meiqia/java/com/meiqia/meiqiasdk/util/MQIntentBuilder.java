package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

/**
 * Stand-in for the customer-service chat SDK's intent builder (the SDK is not served):
 * builds an Intent to the stand-in chat screen MQConversationActivity, carrying the customized id and client info.
 */
public class MQIntentBuilder {
    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    public Context context;
    public String customizedId;
    public HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        intent.putExtra(EXTRA_CUSTOMIZED_ID, customizedId);
        if (clientInfo != null) {
            intent.putExtra(EXTRA_CLIENT_INFO, clientInfo);
        }
        return intent;
    }
}
