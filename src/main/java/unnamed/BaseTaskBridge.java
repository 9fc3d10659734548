package unnamed;

public abstract class BaseTaskBridge extends TaskBridge {
}
