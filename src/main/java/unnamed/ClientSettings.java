package unnamed;

/**
 * The builder's build returns a new ClientSettings, which has no fields, on every call.
 */
public final class ClientSettings {
    public static final class Builder {
        public ClientSettings build() {
            return new ClientSettings();
        }
    }
}
