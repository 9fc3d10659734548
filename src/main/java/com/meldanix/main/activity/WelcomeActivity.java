package com.meldanix.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldanix.main.LoopApplication;
import com.xyzcloop.main.R;

import unnamed.ActivityUtils;
import unnamed.AppContext;

/**
 * Class: WelcomeActivity 启动页面
 */

public class WelcomeActivity extends Activity {
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.setTheme(R.style.welcome_style_onCreate);
        super.onCreate(icicle);
        setContentView(R.layout.welcome_layout);  //添加布局文件
        ActivityUtils.setupStatusBar(this, true);
        if(!AppContext.shouldExit)
            openMainActivity();
        else {  //关闭页面后延迟结束进程
            finish();
            LoopApplication.getInstance().getHandler().postDelayed(WelcomeActivity::killApp, 100);
        }
    }

    //打开mainactivity!
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
