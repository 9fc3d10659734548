package unnamed;

public abstract class HttpClientHolder {
    public static final LazyValue httpClient = LazyValues.of(() -> new ClientSettings.Builder().build());
}
