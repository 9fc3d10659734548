/*
 * Wraps an OkHttp Response together with its body as a StreamBody. A Builder can copy a response
 * while swapping the body.
 */
package unnamed;

import java.io.Closeable;

import okhttp3.Response;

public class HttpResponse implements Closeable {
    public final Response response;
    public final StreamBody body;

    public HttpResponse(Response response, StreamBody body) {
        this.response = response;
        this.body = body;
    }

    public HttpResponse(Response response) {
        // A response without a body gets a null StreamBody.
        this(response, response.body() == null ? null : new StreamBody(response.body()));
    }

    public int code() {
        return response.code();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public StreamBody body() {
        return body;
    }

    public HeaderList headers() {
        // Builds a new wrapper on each call.
        return new HeaderList(response.headers());
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void close() {
        // Closing the OkHttp response also closes its body.
        response.close();
    }

    public static class Builder {
        /**
         * Keeps the original Response, so only the body can differ in the copy.
         */
        public final Response response;
        public StreamBody body;

        public Builder(HttpResponse from) {
            response = from.response;
            body = from.body;
        }

        public Builder body(StreamBody body) {
            this.body = body;
            return this;
        }

        public HttpResponse build() {
            // Uses the two-argument constructor, so the chosen body is kept as is instead of being
            // rewrapped from response.body().
            return new HttpResponse(response, body);
        }
    }
}
