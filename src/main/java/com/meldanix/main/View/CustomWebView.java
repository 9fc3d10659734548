/*
 * A WebView that reports page events to a WebCallback through onEvent with integer codes: 1 on
 * page start, 2 for each resource, 4 for the title, 6 for a finish without error, 3 after every
 * reported finish, 7 for progress and 0 for errors. Link clicks are sent either to Android
 * intents, to a new WebFragment pushed through the hosting BaseActivity, or back into this view.
 * The same view also hosts HTML5 fullscreen video in a FullscreenContainer, and shares vertical
 * drags with a parent SwipeRefreshLayout. init must run before any page loads, because the clients
 * it installs use webCallback. The clients, the touch handler and loadUrl share the fields
 * pendingLoads, loadError, touchActive and touched.
 */
package com.meldanix.main.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.collection.ArrayMap;

import com.meiqia.meiqiasdk.third.swiperefresh.SwipeRefreshLayout;
import com.meldanix.main.BaseActivity;
import com.meldanix.main.fragment.WebFragment;
import com.xyzcloop.main.R;

import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;

import unnamed.NetworkUtils;
import unnamed.WebCallback;
import unnamed.DeviceUtils;
import unnamed.StringDecoder;
import unnamed.AppHelper;
import unnamed.Logger;
import unnamed.AppContext;
import unnamed.ActivityUtils;

public class CustomWebView extends WebView {
    /**
     * A raw set built once at class load from seven decoded entries.
     */
    public static final HashSet EXCLUDED_STRINGS = AppHelper.newHashSetOf(new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    });
    /**
     * Maps an original URL to the Integer type stored by setUrlLoadType. isUrlLoadTypeOne reads
     * it.
     */
    public final ArrayMap urlLoadTypes = new ArrayMap();
    public ArrayMap urlLoadTypeCache = new ArrayMap();
    /**
     * Goes up in onPageStarted and down in onPageFinished, and also down when
     * shouldOverrideUrlLoading handles a matching link itself. Below API 27 a value of 0 or less,
     * together with loadError, marks the page as failed.
     */
    public int pendingLoads;
    /**
     * Set by activateTouch and cleared when a real title arrives. While it is true, matching links
     * load inside this view, and ACTION_DOWN does not stop the parent from intercepting.
     */
    public boolean touchActive;
    /**
     * Remembered by postUrl so reload can post the same body again.
     */
    public byte[] postData;
    public WebCallback webCallback;
    /**
     * mCustomView, fullscreenContainer and customViewCallback are non-null only while a fullscreen
     * custom view is shown. onShowCustomView sets all three, and onHideCustomView clears the view
     * and the container.
     */
    public View mCustomView;
    public FullscreenContainer fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Nothing in this class creates the scroller. When another class supplies one, computeScroll
     * drives the vertical position from it.
     */
    public OverScroller scroller;

    /**
     * Returns true whatever setNestedScrollingEnabled was given.
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return true;
    }


    /**
     * When this is null, a qualifying link reloads this view in place instead of opening a page.
     * When it is set, that fragment is removed if a link replaces it without a new-fragment push.
     */
    public WebFragment webFragment;


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when inflating from layout XML, runs
        // placeholderInit. The single-argument constructor skips it.
        AppHelper.placeholderInit(context);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * Meaning of the values, as applyCacheMode reads them: 1 means cache first, 2 means no cache,
     * and any other value means the choice depends on the network.
     */
    public int cacheMode;
    /**
     * Set by onReceivedError and cleared by loadUrl and reload. It decides whether a finish counts
     * as success and whether the title is replaced with the error text.
     */
    public boolean loadError;
    public boolean pageFailed;

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while the fling or scroll animation runs. invalidate
        // schedules another frame, so computeScroll is called again until the animation ends. X is
        // pinned to 0.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    // 记录用户第一个手指的 触摸
    public boolean touched = false;

    public WebFragment fragment = null;

    public WebFragment getFragment() {
        return fragment;
    }

    /**
     * Stores the callback, resets the load counter and error flag, applies the settings, and
     * installs both clients. It must run before the first load.
     */
    public void init(WebCallback callback) {
        this.webCallback = callback;
        this.pendingLoads = 0;
        this.loadError = false;
        configureSettings();
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        setWebViewClient(new WebViewClient() {
            // Reports every sub-resource as event 2 before the default handling.
            public void onLoadResource(WebView webView, String url) {
                webCallback.onEvent(CustomWebView.this, 2, url);
                super.onLoadResource(webView, url);
            }

            public void onPageFinished(WebView view, String url) {
                loadingPage = false;
                final String title = view.getTitle();
                // Finishes whose URL or title equal the decoded values are skipped completely,
                // unless an error happened. A skipped finish neither reports an event nor
                // decrements pendingLoads.
                if (!StringDecoder.decode("", "").equals(url) && (!StringDecoder.decode("", "").equals(title) || loadError)) {
                    if (!TextUtils.isEmpty(title)) {
                        touchActive = false;
                    }

                    webCallback.onEvent(CustomWebView.this, 4, title);
                    // Pairs with the increment in onPageStarted.
                    pendingLoads--;
                    if (!loadError) {
                        pageFailed = false;
                        webCallback.onEvent(CustomWebView.this, 6, url);
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                        // && binds tighter than ||, so failure is reported either when an error
                        // happened and no loads are pending, or when the network type is -1.
                        // Example: one load with an error takes pendingLoads from 1 to 0, so code
                        // 0 with -1 is sent.
                        if (loadError && pendingLoads <= 0 || NetworkUtils.getNetworkType(getContext()) == -1) {
                            webCallback.onEvent(CustomWebView.this, 0, -1);
                            pageFailed = true;
                        }
                    }
                    webCallback.onEvent(CustomWebView.this, 3, url);
                    super.onPageFinished(view, url);
                }
            }

            public void onPageStarted(WebView webView, String url, Bitmap icon) {
                loadingPage = true;
                // Extra decrements in shouldOverrideUrlLoading can push the counter below zero. It
                // is reset to 0 so this start counts as 1.
                if (pendingLoads < 0) {
                    pendingLoads = 0;
                }
                pendingLoads++;
                webCallback.onEvent(CustomWebView.this, 1, url);
                super.onPageStarted(webView, url, icon);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(description + failingUrl);
                // The flag is read later by onPageFinished, onReceivedTitle and the failure check,
                // so it must be set before event 0 is sent.
                loadError = true;
                webCallback.onEvent(CustomWebView.this, 0, description);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // Link handling has three branches, checked in order: an intent-style scheme, a web
            // scheme, and everything else. Returning true means this view does not load the URL
            // itself. Returning false lets the WebView load it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // Parses the URL as an intent URI. If it cannot be parsed, the exception is
                // printed and the later branches are tried.
                if (request.getUrl().getScheme().startsWith(StringDecoder.decode("", ""))) {
                    try {
                        Context context = view.getContext();
                        Intent intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing the component and selector, and adding BROWSABLE, means
                            // only implicit, browsable activities can match. The link cannot name
                            // a specific component.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            view.stopLoading();
                            // If no activity resolves, the URL in the named extra is opened as a
                            // new WebFragment instead.
                            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                context.startActivity(intent);
                            } else {
                                String targetUrl = intent.getStringExtra(StringDecoder.decode("", ""));
                                WebFragment fragment = new WebFragment(targetUrl);
                                ((BaseActivity) getContext()).getFragmentController().pushFragment(fragment);
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // Handles links whose scheme matches and whose URL lacks the decoded marker. The
                // counter is decremented first because this navigation may never finish in this
                // view.
                if (request.getUrl().getScheme().startsWith(StringDecoder.decode("", ""))
                        && !url.contains(StringDecoder.decode("", ""))) {
                    pendingLoads--;
                    // While touchActive is set, the WebView is left to load the link itself.
                    if (touchActive) {
                        return false;
                    }
                    boolean startNewFragment = false;
                    // A new fragment is pushed only after the user has touched the view and the
                    // current title is non-blank, differs from the decoded value, and differs from
                    // the text after the marker in the original URL. Example: with the marker at
                    // index 4, the comparison uses the substring from index 6. An index of 0 or -1
                    // skips that comparison.
                    if (touched && !AppHelper.isBlank(getTitle()) && !TextUtils.equals(StringDecoder.decode("", ""), getTitle())
                            &&
                            (getOriginalUrl().indexOf(StringDecoder.decode("", "")) <= 0 || !getTitle()
                                    .equals(getOriginalUrl().substring(getOriginalUrl().indexOf(StringDecoder.decode("", "")) + 2)))
                    ) {
                        startNewFragment = true;
                    } else if (webFragment == null) {
                        // No qualifying title and no hosting fragment, so the link reloads this
                        // same view.
                        view.loadUrl(url);
                        return true;
                    }
                    ((BaseActivity) getContext()).getFragmentController().pushFragmentAnimated(startNewFragment, new WebFragment(url));
                    // When no new fragment was requested, the hosting fragment is removed, so the
                    // pushed page replaces it instead of stacking on top.
                    if (!startNewFragment && webFragment != null) {
                        webFragment.getParentManager().removeFragment(webFragment);
                    }
                    return true;
                }
                try {
                    // Any other scheme goes to the system as an intent with the decoded action in
                    // a new task. Failures are printed, and true is still returned, so the WebView
                    // never loads these URLs itself.
                    Intent intent = new Intent(StringDecoder.decode("", ""), request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onHideCustomView() {
                // Nothing is shown, so there is nothing to undo.
                if (mCustomView == null) {
                    return;
                }
                // Looks up the parent of android.R.id.content, the same view onShowCustomView
                // added the container to. The context must be an Activity or the cast fails.
                ViewGroup contentParent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content).getParent();
                fullscreenContainer.removeView(mCustomView);
                contentParent.removeView(fullscreenContainer);
                // Tells the web engine that the fullscreen view is gone, so playback can return
                // inline.
                customViewCallback.onCustomViewHidden();
                // Passes true, the opposite of the false passed when the custom view was shown.
                ActivityUtils.setFullScreen((Activity) getContext(), true);
                setVisibility(View.VISIBLE);
                mCustomView = null;
                fullscreenContainer = null;
                super.onHideCustomView();
            }


            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Scales progress by 5/3 using integer arithmetic. Examples: 30 becomes 50, 60
                // becomes 100, and 100 becomes 166.
                int progress = 5 * newProgress / 3;
                webCallback.onEvent(CustomWebView.this, 7, progress);
                Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A title equal to the decoded value is ignored. touchActive stays set and no
                // event is sent.
                if (StringDecoder.decode("", "").equals(title)) {
                    return;
                }
                touchActive = false;
                Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + title);
                if (loadError) {
                    // After a load error, the page title is replaced with the app's network-error
                    // string before it is reported.
                    title = getContext().getString(R.string.tip_online_internet_error);
                }
                webCallback.onEvent(CustomWebView.this, 4, title);
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view at a time. A second request is dismissed at once and the
                // current one stays.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomView.setKeepScreenOn(true);
                ViewGroup contentParent = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content).getParent();
                fullscreenContainer = new FullscreenContainer(getContext());
                fullscreenContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                contentParent.addView(fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Hides this WebView while the black container covers the content area.
                // onHideCustomView makes it visible again.
                setVisibility(View.GONE);
                ActivityUtils.setFullScreen((Activity) getContext(), false);
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }
        });
    }

    /**
     * A null or empty URL is ignored. Before loading, the cache mode is chosen and loadError is
     * cleared, so the flag reflects only this load. Any Throwable is logged and swallowed.
     */
    public void loadUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            applyCacheMode();

            loadError = false;
            super.loadUrl(url);
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    public boolean goBackSafely() {
        // The double negative returns false only when AppHelper.isEmulator is true and Build.MODEL
        // contains the decoded text. Otherwise the method goes back when history allows, and
        // returns true only if goBack was called.
        if (!(!AppHelper.isEmulator() || Build.MODEL.indexOf(StringDecoder.decode("", "")) == -1)) {
            return false;
        }
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the normal detach, so this view is taken out of the list that
        // detachFromParentList finds.
        detachFromParentList();
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        try {
            // Any Throwable from the platform focus handling is logged instead of crashing.
            super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Hitting a content edge sets overScrolled, which onTouchEvent reads, and lets the parent
        // intercept touches again.
        if (clampedX || clampedY) {
            overScrolled = true;
            requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * The Y position of the last ACTION_DOWN. It is not updated on move, so offsets are measured
     * from where the finger went down.
     */
    public float lastTouchY;
    public boolean overScrolled = false;
    /**
     * Ensures the fake ACTION_DOWN is sent only once per gesture after an over-scroll. It is reset
     * when the finger moves up.
     */
    public boolean touchRedispatched = false;

    // 根据 webview被中间卡住  只能向上滚动, 设置 swipeRefreshLayout 不可用
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Marks that the user has touched the view. Nothing in this class sets touched back to
        // false, and shouldOverrideUrlLoading needs it before it opens a new fragment.
        touched = true;
        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayout) {
            // 实现 事件分发后向上 让父容器消耗滚动
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Unless touchActive is set, the parent is stopped from intercepting, so the
                // WebView handles the drag first.
                lastTouchY = event.getY();
                if (!touchActive) {
                    requestDisallowInterceptTouchEvent(true);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float moveY = event.getY();
                float offset = moveY - lastTouchY;
                // Example: down at y=300 and move to y=280 gives offset -20, so pull-to-refresh is
                // turned off and the flags are reset.
                if (offset < 0) {  // 向上滑动
                    // 重置缓存信息
                    overScrolled = false;
                    touchRedispatched = false;
                    ((SwipeRefreshLayout) parent).setEnabled(false);
                }
                if (overScrolled && !touchRedispatched) {
                    touchRedispatched = true;
                    // 下拉刷新关闭, 此处需要交给父类, 则需 设置ACTION_DOWN 从新分发事件
                    ((SwipeRefreshLayout) parent).setEnabled(true);

                    // A copy is used so the real event is not changed. It is recycled after both
                    // dispatches.
                    MotionEvent ev = MotionEvent.obtain(event);
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(ev); // 子view 按照流程 重新分发
                    ((SwipeRefreshLayout) parent).dispatchTouchEvent(ev); // 主动 父容器 按照流程 重新分发
                    ev.recycle();
                }
            }

        }
        return super.onTouchEvent(event);
    }


    /**
     * Uses reflection to read a field named by a decoded string on this view, then a List field on
     * that object, and removes entries that are this exact view. A null value at either step
     * returns early. Any reflection failure is logged.
     */
    public void detachFromParentList() {
        try {
            Object wrap = AppHelper.getFieldValue(this, StringDecoder.decode("", ""));
            if (wrap == null) {
                return;
            }
            List list = (List) AppHelper.getFieldValue(wrap, StringDecoder.decode("", ""));
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == this) {
                    list.remove(i);
                }
            }

        } catch (Throwable e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        this.postData = postData;
        super.postUrl(url, postData);
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    /**
     * Maps the stored mode to a WebSettings constant. For example, mode 0 with network type -1
     * gives LOAD_CACHE_ELSE_NETWORK, and mode 0 with any other network type gives LOAD_DEFAULT.
     * Errors from setCacheMode are logged.
     */
    public final void applyCacheMode() {
        int cacheMode;
        if (this.cacheMode == 1) {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else if (this.cacheMode == 2) {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        } else if (NetworkUtils.getNetworkType(getContext()) == -1) {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {
            cacheMode = WebSettings.LOAD_DEFAULT;
        }

        try {
            getSettings().setCacheMode(cacheMode);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }
    }

    /**
     * Called from init. JavaScript is enabled inside its own try, so a failure there does not stop
     * the rest of the settings. The starting cache mode follows the network type, and loadUrl
     * recomputes it later.
     */
    public void configureSettings() {
        WebSettings settings = getSettings();

        try {
            settings.setJavaScriptEnabled(true);
        } catch (Throwable e) {
            Logger.log(StringDecoder.decode("", ""), e.getMessage());
        }

        if (NetworkUtils.getNetworkType(getContext()) == -1) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // setForceDark exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            settings.setForceDark(WebSettings.FORCE_DARK_AUTO);
        }
        settings.setLoadWithOverviewMode(true);
        // Mixed content is blocked, so HTTP sub-resources do not load on HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Removes three JavaScript interfaces named by decoded strings.
        removeJavascriptInterface(StringDecoder.decode("", ""));
        removeJavascriptInterface(StringDecoder.decode("", ""));
        removeJavascriptInterface(StringDecoder.decode("", ""));
    }

    /**
     * Clears the error flag and reloads. If the page was loaded by a POST, history is cleared and
     * the same body is posted again to the original URL.
     */
    public void reload() {
        loadError = false;
        super.reload();
        if (postData != null) {
            clearHistory();
            postUrl(getOriginalUrl(), postData);
        }
    }

    public void setFragment(WebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True only when a type is stored for the current original URL and it equals 1. An empty URL
     * or a missing entry gives false.
     */
    public boolean isUrlLoadTypeOne() {
        if (TextUtils.isEmpty(getOriginalUrl())) {
            return false;
        }
        Integer result = (Integer) urlLoadTypes.get(getOriginalUrl());
        return result != null && 1 == result;
    }

    /**
     * Inverted on purpose: showing images means not blocking network images.
     */
    public void setShowImage(boolean showImage) {
        getSettings().setBlockNetworkImage(!showImage);
    }

    public void activateTouch() {
        touchActive = true;
    }

    public boolean loadingPage = false;

    public void setWebFragment(WebFragment webFragment) {
        this.webFragment = webFragment;
    }

    /**
     * Runs on the UI thread, because the WebView's original URL must be read there. The URL is
     * read when the runnable runs, not when this method is called, and nothing is stored when it
     * is empty.
     */
    public void setUrlLoadType(int type) {
        AppContext.runOnUiThread(new Runnable() {
            public void run() {
                final String key = CustomWebView.this.getOriginalUrl();
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                CustomWebView.this.urlLoadTypes.put(key, type);
            }
        });
    }

    /**
     * The container that fills the screen for fullscreen video. It has a black background, and top
     * padding equal to the status-bar height keeps the content below the status bar.
     */
    public static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
            setPadding(0, AppHelper.getStatusBarHeight(), 0, 0);
        }

        public boolean dispatchTouchEvent(MotionEvent event) {
            // Stops every ancestor from intercepting, so drags and taps reach the video view
            // instead of an enclosing scroller.
            requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(event);
        }
    }
}
