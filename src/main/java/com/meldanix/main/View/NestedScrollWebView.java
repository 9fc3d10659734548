/*
 * Pull-to-refresh container that creates a CustomWebView filling itself, registers itself as the
 * web view's event callback and reloads the page on a pull. The web view reports events to onEvent
 * by integer type. onEvent drives the refresh spinner from the load-start, error, finish and
 * progress events, and pushes page titles into the owning WebFragment's title text. release stops
 * the spinner and detaches the refresh listener and the fragment.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meiqia.meiqiasdk.third.swiperefresh.SwipeRefreshLayout;
import com.meldanix.main.fragment.WebFragment;

import unnamed.WebCallback;

public class NestedScrollWebView extends SwipeRefreshLayout implements WebCallback {

    public CustomWebView webView;
    public boolean shouldShowProgressBar = false;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CustomWebView(context);
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // init receives this container as its WebCallback, and that is how onEvent gets called.
        webView.init(this);
        setOnRefreshListener(() -> webView.reload());
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void goBack() {
        webView.goBack();
    }

    public void setShouldShowProgressBar(boolean shouldShowProgressBar) {
        this.shouldShowProgressBar = shouldShowProgressBar;
    }

    public void release() {
        setRefreshing(false);
        setOnRefreshListener(null);
        webView.setWebFragment(null);
    }

    @Override
    public void onEvent(CustomWebView view, int type, Object data) {
        switch (type) {
            // 开始加载
            case 1:
                // At load start the spinner shows only when shouldShowProgressBar is true, which
                // is false by default, while the stop cases always clear it.
                if (shouldShowProgressBar) {
                    setRefreshing(true);
                }
                break;
            // 出错, 加载结束
            case 0:
            case 3:
                setRefreshing(false);
                break;
            // 标题
            case 4:
                WebFragment fragment = view.webFragment;
                if (fragment != null && fragment.titleText != null && data instanceof String) {
                    fragment.titleText.setText((String) data);
                }
                break;
            // 进度
            case 7:
                // Progress arrives as an Integer, and at 100 or more the spinner stops even
                // without a finish event: a value of 100 clears it and 99 leaves it.
                if ((Integer) data >= 100) {
                    setRefreshing(false);
                }
                break;
        }
    }
}
