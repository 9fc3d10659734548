package unnamed;

/**
 * Base of BaseTaskBridge.
 */
public abstract class TaskBridge {
}
