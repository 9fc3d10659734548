package com.meldanix.main;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldanix.main.fragment.WebFragment;

import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.WindowHelper;

public class WebActivity extends BaseActivity {
    public static final String EXTRA_FULLSCREEN = StringDecoder.decode("", "");
    public FirebaseAnalytics analytics;
    public boolean fullScreen = false;
    public String url;
    public ViewGroup contentContainer;

    @Override
    public boolean handleMessage(Message message) {
        try {
            return getFragmentController() != null && getFragmentController().getTopFragment() != null ? getFragmentController().getTopFragment().handleMessage(message) : false;
        } catch (Throwable e) {
            Logger.errorWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
        }
        return false;
    }

    public void setupContentView() {
        contentContainer = new FrameLayout(this);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentContainer);
        getFragmentController().initContainer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            fullScreen = bundle.getBoolean(EXTRA_FULLSCREEN, false);
            url = bundle.getString(StringDecoder.decode("", ""));
        }
        setupContentView();
        getFragmentController().pushFragmentInto(new WebFragment(url), contentContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        WindowHelper.setup(this);
    }
}
