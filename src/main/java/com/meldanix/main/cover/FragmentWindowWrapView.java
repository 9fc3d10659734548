/*
 * Frame wrapping one overlay page and holding at most one pre-draw listener at a time: a new
 * listener replaces the previous one on the view tree observer, and release clears the listener
 * along with the view's tag.
 */
package com.meldanix.main.cover;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class FragmentWindowWrapView extends FrameLayout {

    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public FragmentWindowWrapView(Context context) {
        super(context);
    }

    // 传 null 时移除之前的监听
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawListener = listener;
        if (listener != null) {
            getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    // 把页面 view 拿出来, 好加到别的容器
    public void detachContent() {
        // After this the wrapper is empty and its former children have no parent.
        removeAllViews();
    }

    public void release() {
        // Passing null goes through the removal branch, so no listener stays registered after
        // release.
        setOnPreDrawListener(null);
        setTag(null);
    }
}
