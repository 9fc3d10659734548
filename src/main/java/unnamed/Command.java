/*
 * Pooled carrier of a session and its interest ops. CommandHandler.obtain reuses a pooled instance
 * or creates one, and Dispatcher.handle clears both fields before putting the command back in the
 * shared queue.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Command {
    public Session session;
    public int interestOps;

    public static class CommandHandler {
        public static ConcurrentLinkedQueue<Command> pool = new ConcurrentLinkedQueue<>();

        public static Command obtain() {
            Command command = pool.poll();
            // Pooled commands come back only through handle, so a reused one has a null session
            // and interestOps of 0.
            return command != null ? command : new Command();
        }

        public static void reset() {
            pool.clear();
        }
    }

    public static class Dispatcher {
        // a handled command goes back to the pool
        public static void handle(Command command) {
            command.session = null;
            command.interestOps = 0;
            CommandHandler.pool.offer(command);
        }
    }
}
