/*
 * Mutable holder for one request: its id, name, URL, retry count, flags, response data, signature
 * flag and listener.
 */
package unnamed;

public class RequestInfo {
    public long id;
    public String name;
    public String url;
    public int retryCount;
    public int flags;
    public int responseCode;
    public long contentLength;
    public boolean verifySignature;
    public RequestListener listener;
}
