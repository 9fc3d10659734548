package unnamed;

import com.meldanix.main.View.CustomWebView;

/**
 * CustomWebView 的页面事件
 * type: 0 出错, 1 开始加载, 2 加载资源, 3 加载结束, 4 标题, 6 加载成功, 7 进度
 */
public interface WebCallback {
    void onEvent(CustomWebView webView, int type, Object data);
}
