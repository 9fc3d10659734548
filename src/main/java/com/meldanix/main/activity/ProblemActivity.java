package com.meldanix.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import unnamed.ApiUrls;
import unnamed.StringDecoder;

public class ProblemActivity extends BaseActivity {

    public WebView webView;
    public TextView titleView;
    public String problemId;

    public static final String EXTRA_URL = StringDecoder.decode("", "");

    public final String unescapeNewlines(String source) {
        char[] chars = source.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= chars.length - 1; ++i) {
            if (i != chars.length - 1 && chars[i] == '\\' && chars[i + 1] == 'n') {
                builder.append("\n");
                i += 1;
            } else {
                builder.append(chars[i]);
            }
        }
        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        webView = findViewById(R.id.problem_content);
        titleView = findViewById(R.id.problem_title);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(unescapeNewlines(title));
            }
        });
        problemId = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(ApiUrls.getBaseUrl() + StringDecoder.decode("", "") + problemId);
    }
}
