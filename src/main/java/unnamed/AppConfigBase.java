package unnamed;

public abstract class AppConfigBase extends BaseConfig {

    public static final EmptyConfigHolder EMPTY_HOLDER = new EmptyConfigHolder();

    protected AppConfigBase() {
        super(null);
    }

    public static final class EmptyConfigHolder implements ConfigContext.ConfigListener {
    }

}
