package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.bean.MQMessage;

/**
 * Stand-in for the customer-service chat SDK's message store (the SDK is not served):
 * it keeps no messages, so every id gives an empty message.
 */
public class MQMessageManager {
    public static MQMessageManager instance;

    public static MQMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQMessageManager();
        }
        return instance;
    }

    public MQMessage getMQMessage(String id) {
        return new MQMessage();
    }
}
