package unnamed;

/**
 * A value made on first use (HttpClientHolder).
 */
public interface LazyValue {
}
