/*
 * Wraps an OkHttp form body as request content. Its Builder collects name/value pairs, builds the
 * form, then wraps the result.
 */
package unnamed;

import okhttp3.FormBody;

public class FormContent extends RequestContent {

    public FormContent(FormBody body) {
        super(body);
    }

    public static class Builder {
        public final FormBody.Builder builder = new FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormContent build() {
            return new FormContent(builder.build());
        }
    }
}
