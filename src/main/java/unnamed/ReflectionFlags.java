package unnamed;

import java.lang.reflect.Method;

public abstract class ReflectionFlags {
    public static int mode = 0;
    public static int threshold = 0;
    public static final String METHOD_NAME = StringDecoder.decode("", "");

    public static boolean isEnabled() {
        return checkFlag(32);
    }

    public static boolean checkFlag(int flag) {
        boolean result = false;
        try {
            Method method = AppHelper.findMethod(Class.forName(StringDecoder.decode("", "")), StringDecoder.decode("", ""), int.class);
            if (method != null) {
                result = (Boolean) method.invoke(null, flag);
            }
        } catch (Exception exception) {
        }
        return result;
    }

    public static boolean refreshFlags() {
        if (isEnabled()) {
            mode = 2;
            threshold = AppHelper.countCpuCores() / 3;
        }
        return isEnabled();
    }
}
