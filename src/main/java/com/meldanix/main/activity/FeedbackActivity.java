package com.meldanix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

public class FeedbackActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        LoopTitleBar titleBar = findViewById(R.id.feedback_title);
        titleBar.setRightButton(0, R.string.feedback_pick_up, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
