package unnamed;

public abstract class VersionSupport {
    public static int getSupportLevel() {
        String line = AppHelper.execAndReadLine(StringDecoder.decode("", ""));
        if (!AppHelper.isBlank(line)) {
            try {
                String[] parts = line.split(StringDecoder.decode("", ""));
                if (parts.length == 1 && Integer.valueOf(parts[0]).intValue() <= 2) {
                    return 0;
                }
                if (parts.length == 2 && (Integer.valueOf(parts[0]).intValue() < 2 || (Integer.valueOf(parts[0]).intValue() == 2 && Integer.valueOf(parts[1]).intValue() <= 5))) {
                    return 0;
                }
                if (parts.length <= 2) {
                    return 1;
                }
                return (Integer.valueOf(parts[0]).intValue() < 2 || (Integer.valueOf(parts[0]).intValue() == 2 && Integer.valueOf(parts[1]).intValue() < 5)) ? 0 : 1;
            } catch (Throwable unused) {
                return 0;
            }
        }
        return -1;
    }

    public static boolean isSupported() {
        return getSupportLevel() > 0;
    }
}
