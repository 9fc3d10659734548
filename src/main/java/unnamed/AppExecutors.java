package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executor for short jobs off the main thread.
 */
public class AppExecutors {
    public static Executor executor = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return executor;
    }
}
