/*
 * Adds callback setup and parameter helpers on top of HttpTask. send and execute both post the
 * given map to the URL.
 */
package unnamed;

import java.util.Map;

public class HttpRequest extends HttpTask {

    public HttpRequest() {
    }

    public HttpRequest(RequestCallback callback) {
        setListener(callback);
    }

    /**
     * Returns this so that setting the callback can be chained.
     */
    public HttpRequest setCallback(RequestCallback callback) {
        setListener(callback);
        return this;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void send(String url, Map params) {
        post(url, params);
    }

    public void execute(String url, Map params) {
        post(url, params);
    }
}
