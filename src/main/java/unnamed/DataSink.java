package unnamed;

/**
 * A sink of bytes (okio's Sink as ByteSink extends it).
 */
public interface DataSink {
    void flush();
}
