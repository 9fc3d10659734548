package com.meldanix.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

import unnamed.StringDecoder;

public class ServiceTermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);

        // true shows the terms of service, false the privacy policy
        boolean serviceTerms = getIntent().getBooleanExtra(StringDecoder.decode("", ""), true);

        WebView webView = findViewById(R.id.service_terms_content);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        LoopTitleBar titleBar = findViewById(R.id.service_terms_title);
        
        String content;
        if (serviceTerms) {
            titleBar.setTitle(R.string.my_fragment_terms_of_service);
            content = StringDecoder.decode("",
                            "");
        } else {
            content = StringDecoder.decode("",
                            "");
            titleBar.setTitle(R.string.my_fragment_privacy_policy);
        }

        webView.loadDataWithBaseURL(null, content, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
    }
}
