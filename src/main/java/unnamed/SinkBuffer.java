package unnamed;

/**
 * The buffer of a ByteSink.
 */
public interface SinkBuffer {
}
