/*
 * Frame that takes over an activity's content area so overlay pages can be stacked above the
 * original content. attach moves every existing content child into this container and puts the
 * container into the content view. Children added later stack above the moved ones. closeTop
 * removes the newest child and reports it through the CoverCallback, and onFragmentRemoved copies
 * the top fragment's swipe setting.
 */
package com.meldanix.main.cover;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import unnamed.CoverCallback;

public class FragmentViewContainer extends FrameLayout {

    public CoverCallback callback;
    public boolean swipeEnabled = true;
    public boolean canScroll = true;

    public FragmentViewContainer(Context context) {
        super(context);
    }

    // 把 activity 内容区的 view 移进容器, 再把容器放进内容区
    public void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Always taking index 0 keeps the children in order, and each one is removed before it is
        // added because a view can have only one parent.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        // The container is added last, so it becomes the content area's only child and fills it.
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnCoverFragmentStateChange(CoverCallback callback) {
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
        // The wrapper unregisters itself before calling the given listener, so that listener runs
        // on exactly one pre-draw pass, and its return value still decides whether that frame is
        // drawn.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                return listener.onPreDraw();
            }
        });
    }

    public void onFragmentRemoved() {
        // With no callback or no top fragment, the swipe flag is left as it is.
        if (callback != null && callback.getTopFragment() != null) {
            setSwipeEnabled(callback.getTopFragment().isSwipeEnabled());
        }
    }

    // 关闭最上层的页面; 只剩 activity 原来的内容时返回 false
    public boolean closeTop() {
        int count = getChildCount();
        // With one child or none, only the moved content remains or nothing was attached, so it
        // returns false and changes nothing.
        if (count <= 1) {
            return false;
        }
        View top = getChildAt(count - 1);
        removeView(top);
        if (callback != null) {
            // The callback receives the view after it has already been removed.
            callback.onFragmentViewClosed(top);
        }
        return true;
    }
}
