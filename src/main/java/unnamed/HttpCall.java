/*
 * Wraps an OkHttp Call so that synchronous and queued results arrive as HttpResponse, and
 * callbacks receive this wrapper rather than the raw call.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCall {
    public final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public HttpResponse execute() throws IOException {
        return new HttpResponse(call.execute());
    }

    public void enqueue(HttpCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Passes the wrapper back, not the OkHttp call, so listeners can cancel or inspect
                // it through the same type.
                callback.onFailure(HttpCall.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // A new wrapper is made for each response; as with OkHttp, the callback is
                // responsible for closing it.
                callback.onResponse(HttpCall.this, new HttpResponse(response));
            }
        });
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public void cancel() {
        call.cancel();
    }
}
