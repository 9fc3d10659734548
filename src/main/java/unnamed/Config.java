package unnamed;

public final class Config {
    public static final Config DEFAULT = builder().build();

    public final ConfigData config;

    public Config(ConfigData configModel) {
        this.config = configModel;
    }

    public static Config.Builder builder() {
        return new Config.Builder();
    }

    public ConfigData getConfig() {
        return this.config;
    }

    public static final class Builder {

        public ConfigData config = null;

        public Config.Builder setConfig(ConfigData config) {
            this.config = config;
            return this;
        }

        public Config build() {
            return new Config(this.config);
        }
    }
}
