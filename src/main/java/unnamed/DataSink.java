package unnamed;

/**
 * Interface with a single flush method.
 */
public interface DataSink {
    void flush();
}
