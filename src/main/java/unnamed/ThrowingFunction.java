package unnamed;

import java.io.IOException;

/**
 * The same as {@link java.util.function.Function}, but may throw the {@link IOException}.
 */
public interface ThrowingFunction {
    Object apply(Object obj) throws IOException;
}
