package com.meldanix.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.xyzcloop.main.R;

import unnamed.StringDecoder;

/**
 * Class: TipsActivity 显示外部传入的title和content
 */

public class TipsActivity extends BaseActivity{
    public static final String EXTRA_TITLE = StringDecoder.decode("", "");
    public static final String EXTRA_CONTENT = StringDecoder.decode("", "");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        int content = getIntent().getIntExtra(EXTRA_CONTENT, 0);

        LoopTitleBar titleBar = findViewById(R.id.tips_activity_title);
        titleBar.setTitle(title);

        TextView msgView = findViewById(R.id.tips_activity_content);
        msgView.setText(content);
    }
}
