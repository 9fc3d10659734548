package unnamed;

public abstract class ConsentLogLevelMap {
    public static final int[] $SwitchMap$unnamed$ConsentSettings$ConsentType = new int[ConsentSettings.ConsentType.values().length];
    public static final int[] $SwitchMap$unnamed$LogLevel;

    static {
        try {
            $SwitchMap$unnamed$ConsentSettings$ConsentType[ConsentSettings.ConsentType.AD_STORAGE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$ConsentSettings$ConsentType[ConsentSettings.ConsentType.ANALYTICS_STORAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$ConsentSettings$ConsentType[ConsentSettings.ConsentType.AD_USER_DATA.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$ConsentSettings$ConsentType[ConsentSettings.ConsentType.AD_PERSONALIZATION.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$LogLevel = new int[LogLevel.values().length];
        try {
            $SwitchMap$unnamed$LogLevel[LogLevel.DEBUG.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$LogLevel[LogLevel.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$LogLevel[LogLevel.WARN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$LogLevel[LogLevel.VERBOSE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
    }
}
