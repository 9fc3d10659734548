package com.meldanix.main.fragment;

import android.widget.Toast;

import com.xyzcloop.main.R;

import unnamed.AppContext;

public class ConfigRetryTask implements Runnable {
    private final MainFragment fragment;

    public ConfigRetryTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), AppContext.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
    }
}
