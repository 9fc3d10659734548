/*
 * Runs tasks on one shared pool that keeps 3 core threads and hands each task straight to a thread
 * through a synchronous queue. New threads are added without a practical cap, and idle extras end
 * after 600 seconds.
 */
package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 600, TimeUnit.SECONDS, new SynchronousQueue());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
