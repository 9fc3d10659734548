package unnamed;

/**
 * Wall-clock time in milliseconds since the epoch, from System.currentTimeMillis.
 */
public class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }
}
