package com.meiqia.core.bean;

/**
 * Stand-in for the customer-service chat SDK's message (the SDK is not served).
 */
public class MQMessage {
    public String content = "";

    public String getContent() {
        return content;
    }
}
