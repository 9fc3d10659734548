package unnamed;

/**
 * Buffers for session keys: a new one every call, since each session keeps its key.
 * The last one handed out stays in key until reset(): the init frame of the connection it was made for reads it.
 */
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
