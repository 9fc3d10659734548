/*
 * Holds an OkHttpClient and turns a ClientRequest's inner OkHttp request into a wrapped HttpCall.
 */
package unnamed;

import okhttp3.OkHttpClient;

public class HttpClient {
    public final OkHttpClient client;

    public HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public HttpCall newCall(ClientRequest request) {
        return new HttpCall(client.newCall(request.request));
    }
}
