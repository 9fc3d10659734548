/*
 * A WebView set up for HTML5 pages: JavaScript, zoom, wide viewport, a cache mode that depends on
 * the network, and DOM storage. It installs a chrome client that denies geolocation and opens new
 * windows in this same view, and a client that loads every navigation in place. Only the
 * single-argument constructor stores context and runs initSettings. The other constructors leave
 * the default settings and a null context.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.NetworkUtils;
import unnamed.StringDecoder;

public class Html5WebView extends WebView {
    /**
     * Must be set before initSettings, because configureCache reads it.
     */
    public Context context;

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Html5WebView(Context context) {
        super(context);
        this.context = context;
        initSettings();
    }

    public Html5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initSettings() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The default text encoding comes from a decoded string.
        settings.setDefaultTextEncodingName(StringDecoder.decode("", ""));
        settings.setLoadsImagesAutomatically(true);

        // 设置是否开启JavaScript执行, 默认为false
        settings.setJavaScriptEnabled(true);
        // 设置是否使用WebView推荐的窗口, 默认为false. 是作用于JavaScript属性window.open()
        settings.setSupportMultipleWindows(true);

        // configureMultiWindow runs after multiple windows were turned on and sets the option back
        // to false, so the final value is false.
        configureCache(settings);
        configureMultiWindow(settings);
        // 创建WebViewChromeClient
        setWebChromeClient(new ChromeClient());
        // Installed last, so these clients replace any earlier ones.
        setWebViewClient(new UrlClient());
    }

    public static class ChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies the location request and does not remember the answer, so the page is asked
            // again next time.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 这里为了方便直接向WebView载入
            WebView.WebViewTransport wvt = (WebView.WebViewTransport) resultMsg.obj;
            // Hands back the same view, so content opened with window.open loads here instead of
            // in a new WebView. sendToTarget passes the transport on, and returning true reports
            // that a window was supplied.
            wvt.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    }

    public static class UrlClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 加载新页面
            view.loadUrl(url);
            // Every URL is loaded in this view and true is returned, so no navigation leaves the
            // app.
            return true;
        }
    }

    /**
     * The later call wins, so multiple windows end up off while JavaScript may still open windows.
     */
    public final void configureMultiWindow(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        // 允许JavaScript打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Chooses the cache mode from the network type: -1 uses cached data first, and any other value
     * uses the default policy.
     */
    public final void configureCache(WebSettings settings) {
        // 设置应用内是否缓存
        if (NetworkUtils.getNetworkType(getContext()) != -1) {
            // 根据cache-control决定是否从网络上面取数据(如果有网)
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 会启动缓存(如果无网)
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // DOM storage and the database are enabled only when the context returns a cache
        // directory.
        if (context.getCacheDir() != null) {
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
        }
    }
}
