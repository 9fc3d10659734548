package com.meldanix.main.activity;

import android.os.Bundle;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

public class FeedbackListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_list);
    }
}
