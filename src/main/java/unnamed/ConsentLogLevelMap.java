package unnamed;

public abstract class ConsentLogLevelMap {
    public static final int[] CONSENT_TYPE_CASES = new int[ConsentSettings.ConsentType.values().length];
    public static final int[] LOG_LEVEL_CASES;

    static {
        try {
            CONSENT_TYPE_CASES[ConsentSettings.ConsentType.AD_STORAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            CONSENT_TYPE_CASES[ConsentSettings.ConsentType.ANALYTICS_STORAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            CONSENT_TYPE_CASES[ConsentSettings.ConsentType.AD_USER_DATA.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            CONSENT_TYPE_CASES[ConsentSettings.ConsentType.AD_PERSONALIZATION.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        LOG_LEVEL_CASES = new int[LogLevel.values().length];
        try {
            LOG_LEVEL_CASES[LogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            LOG_LEVEL_CASES[LogLevel.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            LOG_LEVEL_CASES[LogLevel.WARN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            LOG_LEVEL_CASES[LogLevel.VERBOSE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
