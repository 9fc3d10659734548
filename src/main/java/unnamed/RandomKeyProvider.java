/*
 * Shares a 32-byte array through a volatile static field; getKey replaces it with a new array on
 * every call, and reset sets it to null.
 */
package unnamed;

public class RandomKeyProvider {
    public static final int KEY_SIZE = 32;
    public static volatile byte[] key;

    public static byte[] getKey() {
        key = new byte[KEY_SIZE];
        return key;
    }

    public static void reset() {
        key = null;
    }
}
