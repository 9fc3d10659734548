/*
 * Wraps an OkHttp RequestBody. Each factory converts the ContentType wrapper with ContentType.of
 * and builds the body from bytes, a string or a file.
 */
package unnamed;

import java.io.File;

import okhttp3.RequestBody;

public class RequestContent {
    public final RequestBody body;

    public RequestContent(RequestBody body) {
        this.body = body;
    }

    public static RequestContent fromBytes(ContentType type, byte[] bytes) {
        return new RequestContent(RequestBody.create(ContentType.of(type), bytes));
    }

    public static RequestContent fromString(ContentType type, String text) {
        // OkHttp encodes the text in the media type's charset, or in UTF-8 when none is given.
        return new RequestContent(RequestBody.create(ContentType.of(type), text));
    }

    public static RequestContent fromFile(ContentType type, File file) {
        // The file is read when the body is written out, not when it is created here.
        return new RequestContent(RequestBody.create(ContentType.of(type), file));
    }
}
