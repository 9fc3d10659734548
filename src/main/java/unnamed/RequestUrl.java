/*
 * Wraps an OkHttp HttpUrl, giving its scheme as the protocol and its full string form as the
 * detail.
 */
package unnamed;

import okhttp3.HttpUrl;

public class RequestUrl {
    public final HttpUrl url;

    public RequestUrl(HttpUrl url) {
        this.url = url;
    }

    public String getProtocol() {
        return url.scheme();
    }

    public String getDetail() {
        return url.toString();
    }
}
