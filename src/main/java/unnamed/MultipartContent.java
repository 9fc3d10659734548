/*
 * Wraps an OkHttp multipart body as request content. The nested Builder passes each call to an
 * OkHttp MultipartBody.Builder, and build wraps the finished body. FORM exposes OkHttp's form-data
 * media type in the ContentType wrapper.
 */
package unnamed;

import okhttp3.MultipartBody;

public class MultipartContent extends RequestContent {
    public static final ContentType FORM = new ContentType(MultipartBody.FORM);

    public MultipartContent(MultipartBody body) {
        super(body);
    }

    public static class Builder {
        public final MultipartBody.Builder builder = new MultipartBody.Builder();

        public Builder setType(ContentType type) {
            // Reads the wrapper's mediaType field directly, so a null type fails here.
            builder.setType(type.mediaType);
            return this;
        }

        public Builder addPart(HeaderList headers, RequestContent body) {
            builder.addPart(headers.headers, body.body);
            return this;
        }

        public Builder addFilePart(String name, String fileName, RequestContent body) {
            // OkHttp derives the part's Content-Disposition header from the field name and file
            // name.
            builder.addFormDataPart(name, fileName, body.body);
            return this;
        }

        public MultipartContent build() {
            // OkHttp's build throws IllegalStateException when no part has been added.
            return new MultipartContent(builder.build());
        }
    }
}
