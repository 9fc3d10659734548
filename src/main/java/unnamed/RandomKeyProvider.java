package unnamed;

/**
 * Buffers for session keys: a new one every call, since each session keeps its key.
 */
public class RandomKeyProvider {
    public static final int KEY_SIZE = 32;

    public static byte[] getKey() {
        return new byte[KEY_SIZE];
    }
}
