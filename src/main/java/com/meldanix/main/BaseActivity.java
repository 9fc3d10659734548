/*
 * Base screen that owns a CoverFragmentManager for fragments layered over the page and passes the
 * activity lifecycle on to it. The manager is created in onCreate, is told of resume and pause,
 * gets first claim on the back key, and destroys its fragments when the activity goes. A
 * main-looper Handler with the activity as its callback lets subclasses take messages by
 * overriding handleMessage. Subclasses may also override the loading, title-bar and data-refresh
 * hooks.
 */
package com.meldanix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import unnamed.CoverFragmentManager;

public class BaseActivity extends FragmentActivity implements Handler.Callback {

    /**
     * Created during construction, so it works before onCreate, and its messages reach
     * handleMessage on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);

    // AppHelper.makeActivityTranslucent 用来记录是否已经转成透明
    public boolean translucentConverted = false;

    // 页面上层叠加的 Fragment 由它管理
    public CoverFragmentManager fragmentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentController = new CoverFragmentManager(this);
    }

    public CoverFragmentManager getFragmentController() {
        return fragmentController;
    }

    @Override
    public void onBackPressed() {
        // The cover manager sees the back key first, and the activity's default back handling runs
        // only when the manager reports it unhandled.
        if (fragmentController != null && fragmentController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragmentController != null) {
            fragmentController.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Covers pause before the activity's own pause, which is the reverse of the order in
        // onResume.
        if (fragmentController != null) {
            fragmentController.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (fragmentController != null) {
            fragmentController.destroyAllFragments();
        }
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as unhandled, and subclasses such as CircleAPPActivity
        // end their own handling with this call.
        return false;
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    // 子类可覆盖: 是否显示加载中, 是否显示标题栏
    public boolean shouldShowLoading() {
        return true;
    }

    public boolean shouldShowTitleBar() {
        return true;
    }

    // 账号或配置数据刷新后回调
    public void onDataRefresh() {
    }
}
