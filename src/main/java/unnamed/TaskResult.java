package unnamed;

/**
 * Result of a task handed to a ListenerHolder's listener; ListenerDispatchRunnable uses no member of it.
 */
public class TaskResult {
}
