package unnamed;

/**
 * A source of bytes (ByteSink.writeAllFrom).
 */
public interface DataSource {
}
