package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

/**
 * Stand-in for the customer-service chat SDK's conversation screen (the SDK is not served):
 * a plain screen that shows which customer the chat was opened for. No messages are sent.
 */
public class MQConversationActivity extends Activity {
    public TextView customerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerView = new TextView(this);
        customerView.setPadding(32, 32, 32, 32);
        customerView.setText("Customer service: " + getIntent().getStringExtra(MQIntentBuilder.EXTRA_CUSTOMIZED_ID));
        setContentView(customerView);
    }
}
