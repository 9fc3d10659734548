package com.meldanix.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import unnamed.StringDecoder;

public class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView view = findViewById(R.id.about_version);
        view.setText(StringDecoder.decode("", ""));

        findViewById(R.id.about_privacy_policy).setOnClickListener(this::showPrivacyPolicy);
        findViewById(R.id.about_terms_of_service).setOnClickListener(this::showTermsOfService);
    }

    public final void showPrivacyPolicy(View v) {
        Intent intent = new Intent(AboutActivity.this, ServiceTermsActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), false);
        startActivity(intent);
    }

    public final void showTermsOfService(View v) {
        Intent intent = new Intent(AboutActivity.this, ServiceTermsActivity.class);
        startActivity(intent);
    }
}
