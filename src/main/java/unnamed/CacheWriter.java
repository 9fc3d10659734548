package unnamed;

/**
 * Writes string values one at a time, each reporting success, then closes.
 */
public interface CacheWriter {
    boolean write(String value);

    void close();
}
