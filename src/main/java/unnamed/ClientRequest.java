/*
 * Thin wrapper over an OkHttp Request and its builder. Each Builder method forwards to
 * Request.Builder and returns this for chaining, unwrapping HeaderList and RequestContent to their
 * OkHttp fields. build wraps the finished Request.
 */
package unnamed;

import okhttp3.Request;

public class ClientRequest {
    public final Request request;

    public ClientRequest(Request request) {
        this.request = request;
    }

    public RequestUrl url() {
        // Wraps a new RequestUrl around the request's OkHttp URL on every call.
        return new RequestUrl(request.url());
    }

    public static class Builder {
        public final Request.Builder builder = new Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public Builder headers(HeaderList headers) {
            // Replaces every header set so far with the given list.
            builder.headers(headers.headers);
            return this;
        }

        public Builder get() {
            // get, post and head each set the method, and whichever is called last wins.
            builder.get();
            return this;
        }

        public Builder post(RequestContent body) {
            builder.post(body.body);
            return this;
        }

        public Builder head() {
            builder.head();
            return this;
        }

        public ClientRequest build() {
            // OkHttp's build throws when no URL has been set.
            return new ClientRequest(builder.build());
        }
    }
}
