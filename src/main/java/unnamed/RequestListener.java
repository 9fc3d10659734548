/*
 * Receives a ClientRequest through onRequest and an HttpResponse through onResponse.
 */
package unnamed;

public interface RequestListener {
    void onRequest(ClientRequest request);

    void onResponse(HttpResponse response);
}
