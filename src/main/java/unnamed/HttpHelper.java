/*
 * Shares one OkHttp client with a 15-second connect timeout and a 30-second read timeout. Its
 * interceptor tells a request's listener about the request and then its response. The listener
 * comes from a RequestInfo set as the request tag. The remaining methods format request results
 * and error reports into Logger calls.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    public static final HttpClient client = new HttpClient(new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                Object tag = request.tag();
                // Requests without a RequestInfo tag, or with a null listener, pass through
                // without notification.
                RequestListener listener = tag instanceof RequestInfo ? ((RequestInfo) tag).listener : null;
                if (listener != null) {
                    listener.onRequest(new ClientRequest(request));
                }
                Response response = chain.proceed(request);
                if (listener != null) {
                    // Notified only after chain.proceed returns; an IOException from it
                    // propagates, and the listener then sees no response.
                    listener.onResponse(new HttpResponse(response));
                }
                return response;
            })
            .build());

    public static void register(Object owner) {
    }

    /**
     * Every RequestInfo gets the same shared client.
     */
    public static HttpClient getClient(RequestInfo requestInfo) {
        return client;
    }

    /**
     * Uses the numeric id as the log tag, e.g. id 42 logs under "42".
     */
    public static void log(long id, boolean error, String message) {
        if (error) {
            Logger.error(String.valueOf(id), message, null);
        } else {
            Logger.log(String.valueOf(id), message);
        }
    }

    public static void finish(RequestInfo requestInfo) {
        // Logs the url, response code and flags, separated by spaces, as a non-error line.
        log(requestInfo.id, false, requestInfo.url + " " + requestInfo.responseCode + " " + requestInfo.flags);
    }

    /**
     * The three report overloads take their strings in different orders, but each logs under name
     * as the tag. Each message is built as type, then error or code, then protocol, then message.
     */
    public static void report(int type, String name, String error, String protocol, String message, Throwable throwable) {
        Logger.error(name, type + " " + error + " " + protocol + " " + message, throwable);
    }

    public static void report(int type, String protocol, String name, String message, String error) {
        Logger.error(name, type + " " + error + " " + protocol + " " + message, null);
    }

    public static void report(int type, int code, String message, String name, String protocol) {
        Logger.error(name, type + " " + code + " " + protocol + " " + message, null);
    }
}
