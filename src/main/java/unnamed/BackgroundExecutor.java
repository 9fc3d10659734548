package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutor {
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
