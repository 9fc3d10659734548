/*
 * Receives events from a CustomWebView as an int type with an Object payload.
 */
package unnamed;

import com.meldanix.main.View.CustomWebView;

public interface WebCallback {
    void onEvent(CustomWebView webView, int type, Object data);
}
