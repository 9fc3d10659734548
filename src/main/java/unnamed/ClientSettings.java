package unnamed;

import okhttp3.OkHttpClient;

public final class ClientSettings {
    public final OkHttpClient client;

    public ClientSettings(OkHttpClient client) {
        this.client = client;
    }

    public static final class Builder {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public ClientSettings build() {
            return new ClientSettings(this.builder.build());
        }
    }
}
