/*
 * Base fragment for pages that may be shown as covers through a CoverFragmentManager. It supplies
 * overridable defaults for the back, key, touch, message, swipe, status-bar and animation hooks,
 * and handleBack combines them: the fragment's own back handling comes first, then a
 * non-persistent page closes itself. close goes through the cover manager when there is one and
 * otherwise removes the fragment with a normal transaction. getView falls back to the view
 * recorded in onViewCreated.
 */
package com.meldanix.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.CoverCallback;
import unnamed.CoverFragmentManager;

public class BaseFragment extends Fragment {
    public CoverCallback coverCallback;
    public boolean removed = false;
    public View coverView;

    // 页面转发过来的消息, 处理了返回 true
    public boolean handleMessage(Message message) {
        return false;
    }

    // 返回键, 自己处理了返回 true
    public boolean onBackPressed() {
        return false;
    }

    // 常驻的页面返回键不关闭自己
    public boolean isPersistent() {
        return true;
    }

    /**
     * Because isPersistent defaults to true, this returns false and lets the back key pass on
     * unless a subclass overrides isPersistent or onBackPressed.
     */
    public boolean handleBack() {
        if (onBackPressed()) {
            return true;
        }
        if (!isPersistent()) {
            close();
            return true;
        }
        return false;
    }

    public void close() {
        // A cover page is closed by its manager. The transaction path is used only while the
        // fragment is added, and commitAllowingStateLoss lets the removal go through even after
        // the activity's state has been saved.
        if (getParentManager() != null) {
            getParentManager().closeFragment(this);
            return;
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    // 由 CoverFragmentManager 叠加显示时的回调
    public void setCoverCallback(CoverCallback callback) {
        coverCallback = callback;
    }

    public CoverFragmentManager getParentManager() {
        // Any other kind of CoverCallback, or none, gives null here, which sends close down the
        // transaction path.
        return coverCallback instanceof CoverFragmentManager ? (CoverFragmentManager) coverCallback : null;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isCovering() {
        return true;
    }

    // 没有无参构造的页面不能被释放后重建
    public boolean canRelease() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isLightStatusBar() {
        return false;
    }

    // 0 用默认动画
    public int getAnimationRes(boolean enter) {
        return 0;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // CoverFragmentManager 直接创建的视图不经过 Fragment 自己的 mView
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coverView = view;
    }

    @Override
    public View getView() {
        View view = super.getView();
        // The framework's view is preferred, with coverView, recorded in onViewCreated, as the
        // fallback.
        return view != null ? view : coverView;
    }
}
