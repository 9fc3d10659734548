package com.meldanix.main.cover;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import unnamed.AppHelper;
import unnamed.CoverCallback;

/**
 * 页面栈容器: 第一个孩子是 activity 原来的内容, 之后每个孩子是一个盖在上面的页面.
 * 从左边缘向右拖动顶层页面超过三分之一宽度就关闭它.
 */
public class FragmentViewContainer extends FrameLayout {

    public CoverCallback callback;
    public boolean swipeEnabled = true;
    public boolean canScroll = true;
    public boolean dragging = false;
    public float downX;
    public View dragView;

    public FragmentViewContainer(Context context) {
        super(context);
    }

    // 把 activity 内容区的 view 移进容器, 再把容器放进内容区
    public void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnCoverFragmentSateChange(CoverCallback callback) {
        this.callback = callback;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    // 只执行一次的 OnPreDrawListener
    public void addOnPreDrawListener(final ViewTreeObserver.OnPreDrawListener listener) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return listener.onPreDraw();
            }
        });
    }

    public void onFragmentRemoved() {
        if (callback != null && callback.getTopFragment() != null) {
            setSwipeEnabled(callback.getTopFragment().isSwipeEnabled());
        }
    }

    // 关闭最上层的页面; 只剩 activity 原来的内容时返回 false
    public boolean closeTop() {
        int count = getChildCount();
        if (count <= 1) {
            return false;
        }
        View top = getChildAt(count - 1);
        removeView(top);
        if (callback != null) {
            callback.onFragmentViewClosed(top);
        }
        return true;
    }

    public boolean canSwipe() {
        return swipeEnabled && canScroll && getChildCount() > 1
                && (callback == null || callback.hasNoWindowViews());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX < AppHelper.dpToPx(20) && event.getX() - downX > AppHelper.dpToPx(8)) {
                    dragging = true;
                    dragView = getChildAt(getChildCount() - 1);
                    if (callback != null) {
                        callback.createView(1);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || dragView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(Math.max(0, event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                View view = dragView;
                dragView = null;
                if (view.getTranslationX() > getWidth() / 3f && view.getParent() == this) {
                    view.setTranslationX(0);
                    closeTop();
                } else {
                    view.animate().translationX(0).setDuration(150).start();
                }
                break;
        }
        return true;
    }
}
