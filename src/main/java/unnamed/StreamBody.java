/*
 * Forwards each call to a wrapped OkHttp ResponseBody. Its content can be read only once, so use
 * just one of string, bytes or byteStream. contentLength is -1 when the length is unknown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class StreamBody {
    public final ResponseBody body;

    public StreamBody(ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public long contentLength() {
        return body.contentLength();
    }
}
